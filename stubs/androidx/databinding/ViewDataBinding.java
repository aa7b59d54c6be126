// Stand-in for the data-binding runtime's ViewDataBinding (not served): the base of the hand-written
// com.dallatia.camviewplus.databinding classes, holding the layout's root view.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
