/*
 * Binds one main list item: a FrameLayout root holding a RatioImageView. The inflate overloads
 * chain down, filling in the default layout, a null parent and attach=true, and the last inflates
 * through LayoutBinder.inflateView before binding the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlerix.wallpaper.toca.R;
import com.norlerix.wallpaper.toca.widget.RatioImageView;

@SuppressWarnings("unused")
public final class MainItemBinding extends LayoutBinder {
    public FrameLayout root;
    public RatioImageView image;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    public MainItemBinding bind(View view, View root, int state) {
        this.root = (FrameLayout) (view != null ? view : root);
        // findViewById searches this item's root only, so the lookup returns null if the layout
        // lacks that id.
        this.image = this.root.findViewById(R.id.activity_main_item_image);
        return this;
    }

    @Override
    public MainItemBinding inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.activity_main_item);
    }

    @Override
    public MainItemBinding inflate(LayoutInflater inflater, int layout) {
        return this.inflate(inflater, layout, null);
    }

    @Override
    public MainItemBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup) {
        // Passing a parent here also adds the inflated item to it, because attach defaults to
        // true.
        return this.inflate(inflater, layout, viewGroup, true);
    }

    @Override
    public MainItemBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach) {
        return this.bind(inflateView(inflater, layout, viewGroup, attach), viewGroup, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
