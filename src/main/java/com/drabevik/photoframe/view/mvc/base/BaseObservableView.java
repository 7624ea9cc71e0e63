package com.drabevik.photoframe.view.mvc.base;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view wrapper around an inflated layout that forwards user actions to its registered listeners.
 */
public abstract class BaseObservableView<L> {
    public View rootView;
    public final List<L> listeners = new ArrayList<>();

    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void registerListener(L listener) {
        listeners.add(listener);
    }

    public View getRootView() {
        return rootView;
    }
}
