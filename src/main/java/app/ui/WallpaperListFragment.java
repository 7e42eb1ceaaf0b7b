/*
 * Shows the cached wallpapers in a two-column grid and drives loading through WallpaperCache.
 * initViews registers a listener and starts loadWallpapers, which shows the spinner, records the
 * start time and asks the cache to fetch. On success the listener copies the cache list into the
 * adapter items; on failure it shows the retry view no sooner than three seconds after loading
 * began. Tapping that view loads again, and onDestroyView unregisters the listener.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerix.wallpaper.toca.R;
import com.norlerix.wallpaper.toca.app.ImagePagerActivity;
import app.cache.wallpaper.WallpaperCache;
import com.norlerix.wallpaper.toca.app.callback.RecommendListener;
import app.model.TextItem;
import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.ImageViewHolder;
import app.ui.base.RecyclerFragment;
import app.ui.binding.HomeFragmentBinding;
import app.util.DisplayHelper;

import java.util.List;

/**
 * 壁纸列表
 */
public class WallpaperListFragment extends RecyclerFragment<HomeFragmentBinding, TextItem> {

    /**
     * Set by loadWallpapers and read by onFailure to work out how long the spinner must still
     * stay.
     */
    public long startTime; // 开始加载的时间
    public RecommendListener wallpaperListener;

    @Override
    public void initViews() {
        super.initViews();

        // 加载壁纸列表
        wallpaperListener = new RecommendListener() {
            @Override
            public void onSuccess(String data) {
                // View changes are posted to the main thread because the callback runs on
                // whichever thread the cache reports on.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.loadFail.setVisibility(View.GONE);
                        binding.loading.setVisibility(View.GONE);
                        // Reads the cached list, not the callback data, which may be an empty
                        // string. items outlives the view, so it is refilled, not appended to.
                        List<TextItem> textItems = WallpaperCache.getInstance().getWallpapers();
                        items.clear();
                        items.addAll(textItems);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure() {
                // 至少等待3秒再显示加载失败
                long delay = System.currentTimeMillis() - startTime;
                if (delay > 3000) {
                    delay = 0;
                } else {
                    delay = 3000 - delay;
                }
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.loadFail.setVisibility(View.VISIBLE);
                        binding.loading.setVisibility(View.GONE);
                    }
                }, delay);
            }
        };
        // Registered before loading because, once the cache has loaded, fetchWallpapers reports
        // success at once and an unregistered listener would miss it.
        WallpaperCache.getInstance().addListener(wallpaperListener);

        // 开始加载壁纸
        loadWallpapers();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initViews registers a new listener when the view is made again.
        WallpaperCache.getInstance().removeListener(wallpaperListener);
    }

    @Override
    public int getItemLayout(Context context, int viewType) {
        return R.layout.activity_main_item;
    }

    @Override
    public void onItemLongClick(View view, int index, TextItem item) {
    }

    @Override
    public void onItemClick(View view, int index, TextItem item) {
        // index is the grid position, which matches the cache list position since items is copied
        // from it in order.
        ImagePagerActivity.start(activity, index);
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        return new ImageViewHolder(view);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(activity, 2);
    }

    @Override
    public HomeFragmentBinding createBinding() {
        return new HomeFragmentBinding();
    }

    @Override
    public void setupViews(LayoutInflater inflater) {
        super.setupViews(inflater);

        // Five dp of padding around the grid, converted to pixels.
        int margin = DisplayHelper.getInstance().dpToPx(5.0F);
        recyclerView.setPadding(margin, margin, margin, margin);

        // 点击失败提示后重新加载
        binding.loadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying works because the cache clears its loading flag on failure.
                loadWallpapers();
            }
        });
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    public void loadWallpapers() {
        binding.loadFail.setVisibility(View.GONE);
        binding.loading.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
        WallpaperCache.getInstance().fetchWallpapers();
    }
}
