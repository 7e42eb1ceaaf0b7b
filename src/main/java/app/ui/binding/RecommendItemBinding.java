/*
 * Binds one recommendation entry: a LinearLayout root with an icon, a title, a description and a
 * SolidTextView button. bind must assign root before the lookups because each one searches only
 * that root's subtree, which keeps repeated items from finding each other's views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerix.wallpaper.toca.R;
import com.norlerix.wallpaper.toca.widget.SolidTextView;

@SuppressWarnings("unused")
public final class RecommendItemBinding extends LayoutBinder {
    public LinearLayout root;
    public ImageView icon;
    public TextView title;
    public TextView desc;
    public SolidTextView button;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    public RecommendItemBinding bind(View view, View root, int state) {
        // A root that is not a LinearLayout makes this cast throw ClassCastException.
        this.root = (LinearLayout) (view != null ? view : root);
        this.icon = this.root.findViewById(R.id.fragment_recommend_item_icon);
        this.title = this.root.findViewById(R.id.fragment_recommend_item_title);
        this.desc = this.root.findViewById(R.id.fragment_recommend_item_desc);
        this.button = this.root.findViewById(R.id.fragment_recommend_item_btn);
        return this;
    }

    @Override
    public RecommendItemBinding inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.fragment_recommend_item);
    }

    @Override
    public RecommendItemBinding inflate(LayoutInflater inflater, int layout) {
        return this.inflate(inflater, layout, null);
    }

    @Override
    public RecommendItemBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup) {
        // attach defaults to true, so with a parent given the entry is added to it by inflateView
        // rather than by the LayoutInflater.
        return this.inflate(inflater, layout, viewGroup, true);
    }

    @Override
    public RecommendItemBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach) {
        // bind gets the inflated entry itself as its first argument, so the parent passed second
        // is not used as the root here.
        return this.bind(inflateView(inflater, layout, viewGroup, attach), viewGroup, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
