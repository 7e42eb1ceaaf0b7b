/*
 * Binds the content area of the main screen: a LinearLayout root holding a Toolbar and a
 * FrameLayout container. It can be bound on its own through the inflate chain. It can also be
 * bound as MainBinding does, through bindTo on a view found inside a larger layout, which calls
 * bind with a null fallback root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.norlerix.wallpaper.toca.R;

@SuppressWarnings("unused")
public final class MainContentBinding extends LayoutBinder {
    public LinearLayout root;
    public Toolbar toolbar;
    public FrameLayout fragmentContainer;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    public MainContentBinding bind(View view, View root, int state) {
        // When reached from bindTo, view is the only source of the root, so a null view leaves
        // root null and the lookups below fail.
        this.root = (LinearLayout) (view != null ? view : root);
        this.toolbar = this.root.findViewById(R.id.activity_main_content_toolbar);
        this.fragmentContainer = this.root.findViewById(R.id.activity_main_content_fragment);
        return this;
    }

    @Override
    public MainContentBinding inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.activity_main_content);
    }

    @Override
    public MainContentBinding inflate(LayoutInflater inflater, int layout) {
        return this.inflate(inflater, layout, null);
    }

    @Override
    public MainContentBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup) {
        return this.inflate(inflater, layout, viewGroup, true);
    }

    @Override
    public MainContentBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach) {
        return this.bind(inflateView(inflater, layout, viewGroup, attach), viewGroup, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
