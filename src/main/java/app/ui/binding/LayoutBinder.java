package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutBinder {
    public int state;

    public abstract View getRoot();

    public abstract <T> T bind(View view, View root, int state);

    public abstract <T> T inflate(LayoutInflater inflater);

    public abstract <T> T inflate(LayoutInflater inflater, int layout);

    public abstract <T> T inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup);

    public abstract <T> T inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach);

    public abstract static class BindingTarget {
        public int state;

        public abstract View getRoot();

        public abstract <T> T bind(View view, View root, int state);
    }

    public abstract int getViewType();

    /**
     * Inflates the layout on its own and adds it to viewGroup when attach is set. LayoutInflater
     * would return viewGroup itself then, so the bindings bind this view instead.
     */
    public static View inflateView(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach) {
        View view = inflater.inflate(layout, viewGroup, false);
        if (attach && viewGroup != null) {
            viewGroup.addView(view);
        }
        return view;
    }

    @SuppressWarnings("unused")
    public <T> T bindTo(View view) {
        bind(view, null, 0);
        return (T) this;
    }
}
