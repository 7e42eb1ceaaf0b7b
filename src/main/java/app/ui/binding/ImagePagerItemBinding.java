/*
 * Wraps a layout whose whole content is one ImageView, with no child lookups; the inflate
 * overloads fill in the default layout, a null parent and attach=true in turn, ending in
 * inflateView followed by bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlerix.wallpaper.toca.R;

@SuppressWarnings("unused")
public final class ImagePagerItemBinding extends LayoutBinder {
    public ImageView root;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    public ImagePagerItemBinding bind(View view, View root, int state) {
        // The first argument wins when non-null; the second is only a fallback, and bindTo passes
        // null for it.
        this.root = (ImageView) (view != null ? view : root);
        return this;
    }

    @Override
    public ImagePagerItemBinding inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.activity_image_pager_item);
    }

    @Override
    public ImagePagerItemBinding inflate(LayoutInflater inflater, int layout) {
        return this.inflate(inflater, layout, null);
    }

    @Override
    public ImagePagerItemBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup) {
        // With a parent given and attach left true, inflateView adds the new ImageView to that
        // parent.
        return this.inflate(inflater, layout, viewGroup, true);
    }

    @Override
    public ImagePagerItemBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach) {
        return this.bind(inflateView(inflater, layout, viewGroup, attach), viewGroup, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
