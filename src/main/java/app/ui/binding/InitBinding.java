/*
 * Binds a layout whose root is a LinearLayout and exposes only that root, with no child views
 * looked up. Callers reach bind through the inflate chain, which supplies the default layout,
 * parent and attach flag before inflating with LayoutBinder.inflateView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlerix.wallpaper.toca.R;

@SuppressWarnings("unused")
public final class InitBinding extends LayoutBinder {
    public LinearLayout root;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    public InitBinding bind(View view, View root, int state) {
        this.root = (LinearLayout) (view != null ? view : root);
        return this;
    }

    @Override
    public InitBinding inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.activity_init);
    }

    @Override
    public InitBinding inflate(LayoutInflater inflater, int layout) {
        // A null parent means inflateView has nowhere to attach the view, so the returned root is
        // not part of any hierarchy yet.
        return this.inflate(inflater, layout, null);
    }

    @Override
    public InitBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup) {
        return this.inflate(inflater, layout, viewGroup, true);
    }

    @Override
    public InitBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach) {
        return this.bind(inflateView(inflater, layout, viewGroup, attach), viewGroup, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
