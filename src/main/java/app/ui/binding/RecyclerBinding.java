/*
 * Wraps a layout whose only view is a RecyclerView. HomeFragmentBinding and
 * RecommendFragmentBinding reach it through bindTo on a view found by id, and the inflate
 * overloads can also create it alone.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norlerix.wallpaper.toca.R;

@SuppressWarnings("unused")
public final class RecyclerBinding extends LayoutBinder {
    public RecyclerView recycler;

    @Override
    public View getRoot() {
        // getRoot returns the RecyclerView field, so it is null until bind runs.
        return recycler;
    }

    @Override
    public RecyclerBinding bind(View view, View root, int state) {
        // With both arguments null, as when bindTo receives a missing view, the cast of null
        // succeeds and recycler stays null.
        this.recycler = (RecyclerView) (view != null ? view : root);
        return this;
    }

    @Override
    public RecyclerBinding inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.layout_recycler);
    }

    @Override
    public RecyclerBinding inflate(LayoutInflater inflater, int layout) {
        return this.inflate(inflater, layout, null);
    }

    @Override
    public RecyclerBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup) {
        return this.inflate(inflater, layout, viewGroup, true);
    }

    @Override
    public RecyclerBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach) {
        return this.bind(inflateView(inflater, layout, viewGroup, attach), viewGroup, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
