/*
 * Shows one image per list row, loading the item's text as the image source into the binding's
 * image view with the background colour as placeholder; the base class builds the binding, since
 * none is passed.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.norlerix.wallpaper.toca.R;

import app.model.TextItem;
import app.ui.binding.MainItemBinding;
import app.util.ImageLoader;

public class ImageViewHolder extends BaseViewHolder<TextItem, MainItemBinding> {

    public ImageViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(TextItem item) {
        super.onBindData(item);

        new ImageLoader.ImageRequestBuilder()
                .setContext(context)
                .setSource(item.text)
                .setPlaceholder(R.color.color_bg)
                .setImageView(binding.image)
                .load();
    }
}
