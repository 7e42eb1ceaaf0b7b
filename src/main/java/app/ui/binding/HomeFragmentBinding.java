/*
 * Holds typed references to a home-fragment layout: a FrameLayout root holding a nested
 * RecyclerBinding, a CustomLoading view and a load-failure TextView. Each inflate overload fills
 * in defaults and passes down to the four-argument one, which inflates through
 * LayoutBinder.inflateView and then calls bind. The public fields stay null until bind or bindTo
 * has run.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlerix.wallpaper.toca.R;
import com.norlerix.wallpaper.toca.widget.CustomLoading;

@SuppressWarnings("unused")
public final class HomeFragmentBinding extends LayoutBinder {
    public FrameLayout root;
    public RecyclerBinding recycler;
    public CustomLoading loading;
    public TextView loadFail;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    public HomeFragmentBinding bind(View view, View root, int state) {
        this.root = (FrameLayout) (view != null ? view : root);
        // The recycler is looked up inside this root and wrapped in its own binding; if the id is
        // absent, findViewById gives null and recycler.recycler stays null.
        this.recycler = new RecyclerBinding().bindTo(this.root.findViewById(R.id.layout_recycler));
        this.loading = this.root.findViewById(R.id.fragment_home_loading);
        this.loadFail = this.root.findViewById(R.id.fragment_home_load_fail);
        return this;
    }

    @Override
    public HomeFragmentBinding inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.fragment_home);
    }

    @Override
    public HomeFragmentBinding inflate(LayoutInflater inflater, int layout) {
        return this.inflate(inflater, layout, null);
    }

    @Override
    public HomeFragmentBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup) {
        return this.inflate(inflater, layout, viewGroup, true);
    }

    @Override
    public HomeFragmentBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach) {
        return this.bind(inflateView(inflater, layout, viewGroup, attach), viewGroup, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
