/*
 * A list fragment built on BindingFragment. setupViews creates an anonymous adapter whose
 * callbacks route back into the fragment's bindItem, createViewHolder, getItemLayout and
 * getItemType. The adapter shares the fragment's items list, handler, activity and holder map. It
 * then looks up the layout_recycler view in the binding root and attaches the subclass's layout
 * manager, the adapter and a scroll listener. Subclasses supply holders, item layouts, the layout
 * manager and onScrolled. They fill items and call ensureLoaded, which triggers loadData at most
 * once.
 */
package app.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.OnItemClickListener;
import app.callback.OnItemLongClickListener;
import app.model.ViewItem;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder;
import app.ui.binding.LayoutBinder;

import com.norlerix.wallpaper.toca.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class RecyclerFragment<VB extends LayoutBinder, T extends ViewItem> extends BindingFragment<VB> implements OnItemClickListener<T>, OnItemLongClickListener<T> {

    public RecyclerView recyclerView = null;

    /**
     * This list is handed to the adapter in setupViews. getItemType indexes into it by adapter
     * position.
     */
    public List<T> items = new ArrayList<>();

    public BaseRecyclerAdapter<T> adapter = null;

    public boolean loadingEnabled = false;

    public String title = "";

    /**
     * ensureLoaded sets this before it calls loadData, so loadData is not called again while the
     * flag stays true.
     */
    public boolean loaded = false;

    public OnItemClickListener<T> listener = null;

    public RecyclerView.LayoutManager layoutManager = null;

    /**
     * Filled by bindItem and keyed by item title. Items with an empty title are skipped, and a
     * later holder bound under the same title overwrites the earlier one. The same map is given to
     * the adapter.
     */
    public HashMap<String, BaseViewHolder> itemViews = new HashMap<>();

    @Override
    public void setupViews(LayoutInflater inflater) {
        super.setupViews(inflater);
        adapter = new BaseRecyclerAdapter<T>() {
            @Override
            public void onBindItem(BaseViewHolder holder, T item) {
                RecyclerFragment.this.bindItem(holder, item);
            }

            @Override
            public BaseViewHolder createViewHolder(View view, int viewType) {
                return RecyclerFragment.this.createViewHolder(view, viewType);
            }

            @Override
            public int getItemLayoutRes(Context context, int itemType) {
                return RecyclerFragment.this.getItemLayout(context, itemType);
            }

            @Override
            public int getItemViewType(int position) {
                return RecyclerFragment.this.getItemType(position);
            }

            @Override
            public View createItemView(Context context, int itemType) {
                return null;
            }
        };
        // The adapter is fully configured before it is attached below. setContext relies on
        // onAttach having already stored the activity, which happens before onCreateView.
        adapter.setItems(this.items);
        adapter.setHandler(this.mainHandler);
        adapter.setContext(this.activity);
        adapter.setHolderMap(this.itemViews);
        adapter.setFragmentManager(getChildFragmentManager());
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);

        layoutManager = createLayoutManager();
        // The base setLoadingEnabled does nothing. An override already sees the layout manager,
        // but not yet the recycler view.
        setLoadingEnabled(this.loadingEnabled);
        // The inflated layout must contain a RecyclerView with the id layout_recycler. Without it
        // this returns null and the next call throws.
        recyclerView = binding.getRoot().findViewById(R.id.layout_recycler);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public boolean handleBackPressed() {
        // When the adapter's header is enabled, the press is consumed and the activity is not
        // finished, because of the short-circuit. Otherwise the base finishes the activity and
        // returns false.
        return (adapter != null && adapter.isHeaderEnabled())
                || super.handleBackPressed();
    }

    public void bindItem(BaseViewHolder holder, T item) {
        // A subclass overriding bindItem should call super, or itemViews stops being filled.
        String title = item.getTitle();
        if (!TextUtils.isEmpty(title)) {
            itemViews.put(title, holder);
        }
    }

    /**
     * Forwards both scroll callbacks to the fragment's own methods, so subclasses override those
     * instead of replacing the listener.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerFragment.this.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerFragment.this.onScrolled(recyclerView, dx, dy);
        }
    };

    public abstract BaseViewHolder createViewHolder(View view, int itemType);

    public abstract int getItemLayout(Context context, int itemType);

    public abstract RecyclerView.LayoutManager createLayoutManager();

    public void loadData() {

    }

    public int getItemType(int position) {
        // position must be within items, or get throws IndexOutOfBoundsException.
        return items.get(position).getType();
    }

    public CharSequence getTitle() {
        return "";
    }

    // 有数据且尚未加载时只调用一次loadData
    public void ensureLoaded() {
        // An empty list returns without setting loaded. A call made after items are added
        // therefore still runs loadData once.
        if (items.isEmpty()) {
            return;
        }
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Meant to be posted to mainHandler. It requires setupViews to have run, since adapter
            // is null before that.
            adapter.notifyDataSetChanged();
        }
    };

    public void setItemListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
    }

    public abstract void onScrolled(RecyclerView recyclerView, int x, int y);
}
