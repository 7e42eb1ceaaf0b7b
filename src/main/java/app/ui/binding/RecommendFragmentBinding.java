/*
 * Binds a recommendations fragment: a LinearLayout root with a toolbar, a list wrapped in
 * RecyclerBinding, a CustomLoading view and a load-failure TextView. bind sets the root from its
 * first non-null argument and then resolves every child inside it. The inflate overloads reach
 * bind by supplying the default layout, a null parent and attach=true before calling
 * LayoutBinder.inflateView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norlerix.wallpaper.toca.R;
import com.norlerix.wallpaper.toca.widget.CustomLoading;

@SuppressWarnings("unused")
public final class RecommendFragmentBinding extends LayoutBinder {
    public LinearLayout root;
    public Toolbar toolbar;
    public RecyclerBinding recycler;
    public CustomLoading loading;
    public TextView loadFail;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    public RecommendFragmentBinding bind(View view, View root, int state) {
        this.root = (LinearLayout) (view != null ? view : root);
        this.toolbar = this.root.findViewById(R.id.fragment_recommend_toolbar);
        // The list shares its id with the one HomeFragmentBinding uses, but the lookup is scoped
        // to this root, so it finds the recycler belonging to this fragment's layout.
        this.recycler = new RecyclerBinding().bindTo(this.root.findViewById(R.id.layout_recycler));
        this.loading = this.root.findViewById(R.id.fragment_recommend_loading);
        this.loadFail = this.root.findViewById(R.id.fragment_recommend_load_fail);
        return this;
    }

    @Override
    public RecommendFragmentBinding inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.fragment_recommend);
    }

    @Override
    public RecommendFragmentBinding inflate(LayoutInflater inflater, int layout) {
        return this.inflate(inflater, layout, null);
    }

    @Override
    public RecommendFragmentBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup) {
        return this.inflate(inflater, layout, viewGroup, true);
    }

    @Override
    public RecommendFragmentBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach) {
        return this.bind(inflateView(inflater, layout, viewGroup, attach), viewGroup, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
