/*
 * Binds a navigation header laid out as a LinearLayout with five SolidTextView entries for home,
 * rating, privacy policy, sharing and recommendations. MainBinding binds it through bindTo on a
 * view found by id, while the inflate overloads let it be inflated alone. Both routes end in bind,
 * which sets root first and then looks up each entry inside it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlerix.wallpaper.toca.R;
import com.norlerix.wallpaper.toca.widget.SolidTextView;

@SuppressWarnings("unused")
public final class NavHeaderBinding extends LayoutBinder {
    public LinearLayout root;
    public SolidTextView home;
    public SolidTextView rateApp;
    public SolidTextView privacyPolicy;
    public SolidTextView share;
    public SolidTextView recommend;

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    public NavHeaderBinding bind(View view, View root, int state) {
        this.root = (LinearLayout) (view != null ? view : root);
        // Each entry is resolved independently, so an id missing from the layout leaves just that
        // field null while the others are still set.
        this.home = this.root.findViewById(R.id.activity_main_nav_header_home);
        this.rateApp = this.root.findViewById(R.id.activity_main_nav_header_rate_app);
        this.privacyPolicy = this.root.findViewById(R.id.activity_main_nav_header_privacy_policy);
        this.share = this.root.findViewById(R.id.activity_main_nav_header_share);
        this.recommend = this.root.findViewById(R.id.activity_main_nav_header_recommend);
        return this;
    }

    @Override
    public NavHeaderBinding inflate(LayoutInflater inflater) {
        return this.inflate(inflater, R.layout.activity_main_nav_header);
    }

    @Override
    public NavHeaderBinding inflate(LayoutInflater inflater, int layout) {
        return this.inflate(inflater, layout, null);
    }

    @Override
    public NavHeaderBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup) {
        return this.inflate(inflater, layout, viewGroup, true);
    }

    @Override
    public NavHeaderBinding inflate(LayoutInflater inflater, int layout, ViewGroup viewGroup, boolean attach) {
        // Whether or not a parent is given, the view handed to bind is the inflated header, not
        // the parent.
        return this.bind(inflateView(inflater, layout, viewGroup, attach), viewGroup, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
