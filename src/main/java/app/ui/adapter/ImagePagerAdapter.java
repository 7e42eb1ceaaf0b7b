/*
 * Pages through a list of images, one full-size ImageView per item, loading the item's text as the
 * image source. Each page view is its own key object; it is added to the container when created
 * and removed when destroyed.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norlerix.wallpaper.toca.R;

import app.model.TextItem;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    public List<TextItem> items = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // the pages show the new list after setItems.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        TextItem item = items.get(position);

        // inflater must be set through setInflater first. The view is inflated without a parent,
        // so its size comes from the params given to addView.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.activity_image_pager_item, null);

        new ImageLoader.ImageRequestBuilder()
                .setContext(context)
                .setSource(item.text)
                .setPlaceholder(R.color.color_bg)
                .setImageView(imageView)
                .load();

        parent.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return imageView;
    }

    public void setItems(List<TextItem> items) {
        // The adapter keeps its own list, so later changes to the caller's list do not reach it.
        this.items.clear();
        this.items.addAll(items);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }
}
