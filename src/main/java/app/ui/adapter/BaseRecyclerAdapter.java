/*
 * A generic RecyclerView adapter that subclasses fill in through hooks. getItemLayoutRes or
 * createItemView supplies each row view, createViewHolder wraps it, and onBindItem runs before the
 * holder's own bind. The handler, context, fragment manager and click listeners set on the adapter
 * are handed to each holder when it is created, so later changes reach only holders created after
 * them. The item list must be set before the RecyclerView asks for a count.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.OnItemClickListener;
import app.callback.OnItemLongClickListener;
import app.model.ViewItem;

import java.util.HashMap;
import java.util.List;

public class BaseRecyclerAdapter<T extends ViewItem> extends RecyclerView.Adapter<BaseViewHolder> {
    public List<T> items = null;
    public Handler handler = null;
    public Context context = null;
    public LayoutInflater inflater = null;
    public OnItemClickListener<T> clickListener = null;
    public OnItemLongClickListener<T> longClickListener = null;
    public FragmentManager fragmentManager = null;
    public boolean attachToRoot = true;
    public HashMap<String, BaseViewHolder> holderMap;

    public boolean isHeaderEnabled() {
        return false;
    }

    public T getItem(int i) {
        return items.get(i);
    }

    public View createItemView(Context context, int viewType) {
        return null;
    }

    /**
     * onCreateViewHolder inflates a positive resource id; for zero or less it calls createItemView
     * instead.
     */
    public int getItemLayoutRes(Context context, int viewType) {
        return 0;
    }

    /**
     * Must be overridden to return a holder, because onCreateViewHolder calls setters on the
     * result straight away.
     */
    public BaseViewHolder createViewHolder(View view, int viewType) {
        return null;
    }

    public View inflate(Context context, int layoutRes, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // With attachToRoot false the parent is left out, so the layout's root params are not
        // generated from it. The view is never attached here, because RecyclerView adds it itself.
        ViewGroup viewGroup = !attachToRoot ? null : parent;
        return inflater.inflate(layoutRes, viewGroup, false);
    }

    public void onBindItem(BaseViewHolder holder, T item) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Any exception from the lookup or the binding is printed and swallowed, so the row keeps
        // whatever it showed before.
        try {
            T item = getItem(position);
            onBindItem(holder, item);
            holder.bind(item, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            // 有 payload 使用 payload 数据
            try {
                // Only the first payload is used, and it is taken as the new item itself; any
                // other payloads are ignored.
                T item = (T) payloads.get(0);
                holder.onBindWithPayload(item, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 没有 payload 走原来的逻辑
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        int layoutRes = getItemLayoutRes(parent.getContext(), viewType);
        if (layoutRes > 0) {
            view = inflate(parent.getContext(), layoutRes, parent);
        } else {
            view = createItemView(parent.getContext(), viewType);
        }
        BaseViewHolder holder = createViewHolder(view, viewType);
        holder.setHandler(handler);
        holder.setContext(context);
        holder.setFragmentManager(fragmentManager);
        holder.setClickListener(clickListener);
        holder.setLongClickListener(longClickListener);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list itself and sends no change notification, so the caller must
        // trigger the refresh.
        this.items = items;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setAttachToRoot(boolean attachToRoot) {
        this.attachToRoot = attachToRoot;
    }

    public void setHolderMap(HashMap<String, BaseViewHolder> holderMap) {
        this.holderMap = holderMap;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener<T> longClickListener) {
        this.longClickListener = longClickListener;
    }
}
