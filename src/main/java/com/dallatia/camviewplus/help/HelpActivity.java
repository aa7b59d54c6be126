/*
 * Shows a vertical, animated list of help images for one help topic, chosen by the launching
 * intent. onCreate reads the intent's page string, which is bound to the layout through
 * HelpItemModel, and its topic index. onResume builds a fresh adapter from the provider's bitmaps
 * for that index. onStop recycles every bitmap the adapter holds. Because of this pairing, each
 * return to the foreground asks the provider for the topic's bitmaps again rather than reusing the
 * recycled ones.
 */
package com.dallatia.camviewplus.help;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.adapter.HelpViewRecyclerAdapter;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.databinding.ActivityHelpBinding;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

import statusbar.StatusBarHelper;

public class HelpActivity extends BaseActivity {

    private ActivityHelpBinding mBinding;

    @BindView(R.id.rv_imageview_wall)
    @NonNull
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_show_help)
    @NonNull
    TextView showHelpTextView;

    HelpViewRecyclerAdapter mAdapter;

    HelpItemModel helpItemModel;

    private String webPageString;

    /**
     * Topic index from the "showhelppos" extra. It is -1 when the extra is absent, and it stays at
     * the field default 0 when there is no intent at all.
     */
    private int pos;

    /**
     * Created on the first initRecycler call and kept for every later resume.
     */
    private HelpBitmapProvider generator;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_help;
    }

    /**
     * Indexes 0 to 5 each select one topic list. Any other value, such as the -1 default, gives an
     * empty list and a blank screen. Each call replaces the adapter, animator and layout manager,
     * so repeated resumes never stack old state.
     */
    private void initRecycler(int pos) {
        if (generator == null) {
            generator = new HelpBitmapProvider(this);
        }

        List<Bitmap> bitmaps;
        switch (pos){
            case 0:{
                bitmaps = generator.getLiveBitmaps();
                break;
            }
            case 1:{
                bitmaps = generator.getPlayBackBitmaps();
                break;
            }
            case 2:{
                bitmaps = generator.getFileManageBitmaps();
                break;
            }
            case 3:{
                bitmaps = generator.getDeviceManageBitmaps();
                break;
            }
            case 4: {
                bitmaps = generator.getPushBitmaps();
                break;
            }
            case 5: {
                bitmaps = generator.getAiBitmaps();
                break;
            }
            default:{
                bitmaps = new ArrayList<>();
            }
        }

        // recycleBitmaps later reads this adapter's data, so the adapter is the only holder that
        // gets its bitmaps recycled.
        mAdapter = new HelpViewRecyclerAdapter(R.layout.helpview_list_item,bitmaps);
        mRecyclerView.setItemAnimator(new SlideInRightAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Skips null and already-recycled bitmaps, so calling it twice on the same data is harmless.
     * After it runs, these bitmaps must not be drawn again, which is why onResume rebuilds the
     * list.
     */
    private void recycleBitmaps() {
        List<Bitmap> bitmaps = mAdapter.getData();
        if (bitmaps != null && bitmaps.size() > 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = bitmaps.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.iv_title_goback})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_goback) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind so the bound views exist.
        mBinding = DataBindingUtil.setContentView(this, getLayoutResId());
        ButterKnife.bind(this);
        StatusBarHelper.setDrawable(this, getResources().getDrawable(R.drawable.shape_statusbar_bg, getTheme()));
        Intent rev = getIntent();
        if (rev != null) {
            webPageString = rev.getStringExtra("showhelppage");
            // The page string may be null when the extra is missing; it is passed on unchanged.
            helpItemModel = new HelpItemModel(webPageString);
            mBinding.setHelpitemmodel(helpItemModel);
            pos = rev.getIntExtra("showhelppos", -1);
        }
        initBadge(this,mBinding.ivTitleMenu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is built here rather than in onCreate so it is rebuilt after onStop has
        // recycled the previous bitmaps.
        initRecycler(pos);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with initRecycler in onResume.
        recycleBitmaps();
    }
}
