/*
 * Wraps a layout whose only view is a ViewPager. ImagePagerBinding reaches it through bindTo on a
 * view found by id, and the inflate chain can create it alone by inflating the default layout
 * through LayoutBinder.inflateView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.norlerix.wallpaper.toca.R;

@SuppressWarnings("unused")
public final class ViewPagerBinding extends LayoutBinder {
    public ViewPager viewPager;

    @Override
    public View getRoot() {
        return viewPager;
    }

    @Override
    public ViewPagerBinding bind(View view, View root, int state) {
        // Any non-ViewPager view passed in makes this cast throw ClassCastException; a null pair
        // leaves viewPager null.
        this.viewPager = (ViewPager) (view != null ? view : root);
        return this;
    }

    @Override
    public ViewPagerBinding inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.layout_viewpager);
    }

    @Override
    public ViewPagerBinding inflate(LayoutInflater inflater, int layout) {
        // No parent is passed on, so the inflated pager is left unattached.
        return this.inflate(inflater, layout, null);
    }

    @Override
    public ViewPagerBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup) {
        return this.inflate(inflater, layout, viewGroup, true);
    }

    @Override
    public ViewPagerBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach) {
        return this.bind(inflateView(inflater, layout, viewGroup, attach), viewGroup, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
