/*
 * Shows one app entry in a list: an icon loaded with the background colour as placeholder, a title
 * and a description. A button passes the bound entry's package name to AppNavigator.openApp.
 */
package app.ui.adapter;

import android.view.View;

import com.norlerix.wallpaper.toca.R;

import app.model.AppItem;
import app.ui.binding.RecommendItemBinding;
import app.util.AppNavigator;
import app.util.ImageLoader;

public class ArticleViewHolder extends BaseViewHolder<AppItem, RecommendItemBinding> {
    public ArticleViewHolder(View itemView) {
        super(itemView);

        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set in the constructor, before any bind, so data can still be
                // null here.
                if (data == null) {
                    return;
                }

                // 使用工具类
                AppNavigator.openApp(context, data.packageName);
            }
        });
    }

    @Override
    public void onBindData(AppItem item) {
        super.onBindData(item);

        new ImageLoader.ImageRequestBuilder()
                .setContext(context)
                .setSource(item.icon)
                .setPlaceholder(R.color.color_bg)
                .setImageView(binding.icon)
                .load();

        binding.title.setText(item.name);
        binding.desc.setText(item.desc);
    }
}
