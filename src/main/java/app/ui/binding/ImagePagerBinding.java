/*
 * Binds an image-pager screen: a FrameLayout root with a toolbar, a ViewPager wrapped in
 * ViewPagerBinding, an action button, and a loading overlay layout with its CustomLoading view.
 * The inflate overloads chain down by adding the default layout, a null parent and attach=true in
 * turn. The last one inflates via LayoutBinder.inflateView and hands the new view to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.norlerix.wallpaper.toca.R;
import com.norlerix.wallpaper.toca.widget.CustomLoading;
import com.norlerix.wallpaper.toca.widget.SolidTextView;

@SuppressWarnings("unused")
public final class ImagePagerBinding extends LayoutBinder {
    public FrameLayout root;
    public Toolbar toolbar;
    public ViewPagerBinding contentPager;
    public SolidTextView button;
    public FrameLayout loadingLayout;
    public CustomLoading loading;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    public ImagePagerBinding bind(View view, View root, int state) {
        // The root must be set before the lookups below, since each findViewById searches this
        // root's subtree; a view of a type other than FrameLayout throws ClassCastException here.
        this.root = (FrameLayout) (view != null ? view : root);
        this.toolbar = this.root.findViewById(R.id.activity_image_pager_toolbar);
        this.contentPager = new ViewPagerBinding().bindTo(this.root.findViewById(R.id.activity_image_pager_content));
        this.button = this.root.findViewById(R.id.activity_image_pager_btn);
        this.loadingLayout = this.root.findViewById(R.id.activity_image_pager_loading_layout);
        this.loading = this.root.findViewById(R.id.activity_image_pager_loading);
        return this;
    }

    @Override
    public ImagePagerBinding inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.activity_image_pager);
    }

    @Override
    public ImagePagerBinding inflate(LayoutInflater inflater, int layout) {
        return this.inflate(inflater, layout, null);
    }

    @Override
    public ImagePagerBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup) {
        return this.inflate(inflater, layout, viewGroup, true);
    }

    @Override
    public ImagePagerBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach) {
        // inflateView returns the freshly inflated view rather than the parent, so bind receives
        // the layout's own root as its first argument.
        return this.bind(inflateView(inflater, layout, viewGroup, attach), viewGroup, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
