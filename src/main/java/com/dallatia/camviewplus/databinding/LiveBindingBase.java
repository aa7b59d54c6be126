/*
 * Gives the live and playback bindings a small hand-written replacement for binding expressions.
 * Subclasses call follow for each observable, which applies the value at once and again on every
 * change, and record each pair in two parallel lists. unfollowAll removes every callback, both
 * when the root view leaves the window and at the start of each subclass setter, so rebinding
 * never stacks callbacks from an old view model.
 */
package com.dallatia.camviewplus.databinding;

import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the live layouts' bindings: does what the layouts' binding expressions do, following view-model
 * observables until the layout leaves the window.
 */
public abstract class LiveBindingBase extends ViewDataBinding {
    /**
     * Parallel to mCallbacks: index i of each list belongs to the same follow call, which
     * unfollowAll relies on to remove the right callback from the right observable.
     */
    private final List<Observable> mObservables = new ArrayList<>();
    private final List<Observable.OnPropertyChangedCallback> mCallbacks = new ArrayList<>();

    protected LiveBindingBase(View root) {
        super(root);
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            // Callbacks are removed on detach but not restored on attach, so a view that returns
            // to the window stays frozen until its setter runs again.
            @Override
            public void onViewDetachedFromWindow(View v) {
                unfollowAll();
            }
        });
    }

    /** Runs apply now and after each change of observable. */
    protected void follow(Observable observable, Runnable apply) {
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                apply.run();
            }
        };
        observable.addOnPropertyChangedCallback(callback);
        mObservables.add(observable);
        mCallbacks.add(callback);
        // Running apply straight away puts the view in step with the current value before any
        // change arrives.
        apply.run();
    }

    protected void unfollowAll() {
        for (int i = 0; i < mObservables.size(); i++) {
            mObservables.get(i).removeOnPropertyChangedCallback(mCallbacks.get(i));
        }
        mObservables.clear();
        mCallbacks.clear();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    protected static int visibleIf(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }
}
