/*
 * Binds a main screen whose root is a DrawerLayout, composing two child bindings:
 * MainContentBinding for the content area and NavHeaderBinding for the header. bind locates each
 * child's root view by id inside the drawer and lets that binding resolve its own children, so one
 * bind call fills the whole tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.norlerix.wallpaper.toca.R;

@SuppressWarnings("unused")
public final class MainBinding extends LayoutBinder {
    public DrawerLayout root;
    public MainContentBinding content;
    public NavHeaderBinding navHeader;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    public MainBinding bind(View view, View root, int state) {
        this.root = (DrawerLayout) (view != null ? view : root);
        // The child bindings dereference the view they receive, so the layout must contain both
        // ids; a missing one ends in a NullPointerException inside the child's bind.
        this.content = new MainContentBinding().bindTo(this.root.findViewById(R.id.activity_main_content));
        this.navHeader = new NavHeaderBinding().bindTo(this.root.findViewById(R.id.activity_main_nav_header));
        return this;
    }

    @Override
    public MainBinding inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.activity_main);
    }

    @Override
    public MainBinding inflate(LayoutInflater inflater, int layout) {
        return this.inflate(inflater, layout, null);
    }

    @Override
    public MainBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup) {
        return this.inflate(inflater, layout, viewGroup, true);
    }

    @Override
    public MainBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach) {
        return this.bind(inflateView(inflater, layout, viewGroup, attach), viewGroup, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
