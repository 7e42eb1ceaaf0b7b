/*
 * Shows the recommended-apps list, filled from the RecommendCache singleton, and opens an app by
 * its package name when a row is tapped. onCreate builds the toolbar, the RecyclerView with an
 * adapter over the items list, and a RecommendListener that it registers on the cache before
 * asking for data. reloadData shows the spinner and starts a fetch. The cache then calls
 * onSuccess, which posts applyLoadedItems to copy the cache's list into items and refresh the
 * adapter, or onFailure, which posts showError to reveal the tap-to-retry view. The listener is
 * removed again in onDestroy.
 */
package com.norlerix.wallpaper.toca.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerix.wallpaper.toca.R;
import com.norlerix.wallpaper.toca.TocaApp;
import app.cache.recommend.RecommendCache;
import app.model.AppItem;
import app.ui.adapter.ArticleViewHolder;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder;
import app.ui.binding.RecommendFragmentBinding;
import app.callback.OnItemClickListener;
import com.norlerix.wallpaper.toca.app.callback.RecommendListener;
import app.util.AppNavigator;

import java.util.ArrayList;
import java.util.List;

public class RecommendListActivity extends Activity {
    public Handler handler = new Handler();
    public RecommendFragmentBinding binding = new RecommendFragmentBinding();
    public BaseRecyclerAdapter<AppItem> adapter;
    public List<AppItem> items = new ArrayList<>();
    public OnItemClickListener<AppItem> itemListener = null;
    /**
     * Holds the activity itself; the row click listener passes it to AppNavigator.openApp.
     */
    public Context context = this;
    public RecyclerView.LayoutManager layoutManager = null;
    public RecommendListener cacheListener;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RecommendListActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding.inflate(getLayoutInflater());
        setContentView(binding.root);

        binding.toolbar.setNavigationIcon(R.drawable.icon_back);
        binding.toolbar.setTitle(R.string.text_recommend);

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The failure view is the retry control: tapping it restarts the same load path as the
        // first load.
        binding.loadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        adapter = new BaseRecyclerAdapter<AppItem>() {
            @Override
            public BaseViewHolder createViewHolder(View view, int viewType) {
                return new ArticleViewHolder(view);
            }

            @Override
            public int getItemViewType(int position) {
                // Each item's own type is the view type. createViewHolder and getItemLayoutRes
                // ignore it, so every type gets ArticleViewHolder and the same row layout.
                return items.get(position).getType();
            }

            @Override
            public int getItemLayoutRes(Context context, int viewType) {
                return R.layout.fragment_recommend_item;
            }
        };

        // The adapter holds this same items list, so later additions to items show up after
        // notifyDataSetChanged.
        adapter.setItems(items);
        adapter.setHandler(handler);
        adapter.setContext(this);
        adapter.setClickListener(new OnItemClickListener<AppItem>() {
            @Override
            public void onItemClick(View view, int pos, AppItem item) {
                AppNavigator.openApp(context, item.packageName);
            }
        });

        layoutManager = new LinearLayoutManager(this);
        binding.recycler.recycler.setLayoutManager(layoutManager);
        binding.recycler.recycler.setAdapter(adapter);

        cacheListener = new RecommendListener() {
            @Override
            public void onSuccess(String str) {
                applyLoadedItems();
            }

            @Override
            public void onFailure() {
                showError();
            }
        };
        // The listener must be registered before reloadData below, or the result of the first
        // fetch would not reach this screen.
        RecommendCache.getInstance().addListener(cacheListener);

        reloadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cache outlives this screen, so its listener goes with it.
        RecommendCache.getInstance().removeListener(cacheListener);
    }

    /**
     * The UI changes run in a Runnable handed to TocaApp.instance.post rather than inside the
     * cache callback itself.
     */
    private void applyLoadedItems() {
        TocaApp.instance.post(new Runnable() {
            @Override
            public void run() {
                binding.loading.setVisibility(View.GONE);
                binding.loadFail.setVisibility(View.GONE);
                // Reads whatever list the cache holds when the Runnable runs and adds it after any
                // entries already in items, then tells the adapter that everything changed.
                items.addAll(RecommendCache.getInstance().getRecommendList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void reloadData() {
        // Showing the spinner also hides the failure view, so a retry clears the error state
        // before the fetch starts.
        showLoading();
        RecommendCache.getInstance().fetchRecommend();
    }

    private void showLoading() {
        binding.loading.setVisibility(View.VISIBLE);
        binding.loadFail.setVisibility(View.GONE);
    }

    private void showError() {
        TocaApp.instance.post(new Runnable() {
            @Override
            public void run() {
                binding.loading.setVisibility(View.GONE);
                binding.loadFail.setVisibility(View.VISIBLE);
            }
        });
    }
}
