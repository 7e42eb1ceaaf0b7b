/*
 * Base row holder that owns a layout binding, the bound item and callbacks shared from the
 * adapter. The constructors run initBinding, which either takes the given binding or builds one by
 * reflection from the subclass's type arguments, then calls onInit. The adapter later injects the
 * handler, context, fragment manager and listeners. bind stores the item before running the
 * onBindData and onBound hooks. Item clicks read data and the listener field at click time, so
 * they follow the latest bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.OnItemClickListener;
import app.callback.OnItemLongClickListener;
import app.callback.TypeCallback;
import app.ui.binding.LayoutBinder;
import app.util.ContextUtils;
import app.util.HandlerUtils;
import app.util.ParameterizedTypeImpl;

import java.lang.reflect.Type;
import java.util.List;

public abstract class BaseViewHolder<T, VB extends LayoutBinder> extends RecyclerView.ViewHolder {
    public Context context;
    public T data;
    public VB binding;
    public Handler handler;
    public LayoutInflater inflater;
    public OnItemClickListener<T> clickListener;
    public OnItemLongClickListener<T> longClickListener;
    public RecyclerView.Adapter adapter = null;
    /**
     * Changed only through setPosition: bind leaves it alone, and click callbacks report
     * getAdapterPosition instead.
     */
    public int position = 0;
    public String tag;
    public String subtag;
    public String extra;
    public FragmentManager fragmentManager = null;

    public BaseViewHolder(View itemView) {
        this(itemView, null);
    }

    public BaseViewHolder(View itemView, VB dataBinding) {
        super(itemView);
        tag = "";
        subtag = "";
        extra = "";

        // Runs from the superclass constructor, so subclass fields and constructor bodies are not
        // yet initialised when initBinding and an overridden onInit execute.
        initBinding(dataBinding);
    }

    public BaseViewHolder(VB binding) {
        this(binding.getRoot(), binding);
    }

    public Context getContext() {
        // Uses the view's context, unwrapped, rather than the context field, which setContext can
        // replace.
        return ContextUtils.unwrap(itemView.getContext());
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public String getFormattedString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public void onInit() {

    }

    public void initBinding(VB binding) {
        context = itemView.getContext();
        inflater = LayoutInflater.from(itemView.getContext());
        if (binding == null) {
            // Create the binding from the generic type argument of the subclass
            ParameterizedTypeImpl.collectTypeArguments(getClass(), new TypeCallback() {
                @Override
                public void onTypeFound(Type type) {
                    Class clazz = (Class) type;
                    if (LayoutBinder.class.isAssignableFrom(clazz)) {
                        try {
                            BaseViewHolder.this.binding = (VB) clazz.newInstance();
                            BaseViewHolder.this.binding.bindTo(itemView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            this.binding = binding;
        }
        // Called after binding is assigned, so onInit can use binding.
        onInit();
    }

    public boolean isNetworkAvailable() {
        return ContextUtils.isNetworkAvailable(ContextUtils.unwrap(context));
    }

    public void postRunnable(Runnable runnable) {
        HandlerUtils.post(handler, runnable);
    }

    public void removeRunnable(Runnable runnable) {
        HandlerUtils.remove(handler, runnable);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public final <V extends View> V getView(int id) {
        return itemView.findViewById(id);
    }

    public void onBindPayloads(List<T> data, int position) {

    }

    public void onBindWithPayload(T value, int position) {
    }

    public void onBindData(T value) {
    }

    public void onBound() {

    }

    public void onAttached(View v) {

    }

    public void onDetached(View v) {

    }

    public void bind(T value, int position) {
        // data is set before the hooks run, so the click listeners and onBindData overrides see
        // the new item.
        this.data = value;
        itemView.setClickable(true);
        onBindData(value);
        onBound();
    }

    public BaseViewHolder setTags(String tag, String subtag, String extra) {
        this.tag = tag;
        this.subtag = subtag;
        this.extra = extra;
        return this;
    }

    public BaseViewHolder<T, VB> setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;

        // Each call registers another attach-state listener; the adapter makes one call per
        // holder, when the holder is created.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onAttached(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onDetached(v);
            }
        });

        return this;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public BaseViewHolder<T, VB> setClickListener(OnItemClickListener<T> listener) {
        this.clickListener = listener;
        // The item-view listener is installed only when the view has none yet; later calls just
        // replace the field that the installed listener reads.
        boolean hasClick = clickListener != null && !itemView.hasOnClickListeners();
        if (hasClick) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before the first bind, or after the listener was removed, are
                    // ignored.
                    if (data == null || clickListener == null) {
                        return;
                    }
                    clickListener.onItemClick(v, getAdapterPosition(), data);
                }
            });
        }
        return this;
    }

    public BaseViewHolder<T, VB> setLongClickListener(OnItemLongClickListener<T> listener) {
        this.longClickListener = listener;
        if (longClickListener != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Calls the listener passed to this method rather than the field, and returns
                    // true to consume the long press.
                    listener.onItemLongClick(v, getAdapterPosition(), data);
                    return true;
                }
            });
        }
        return this;
    }

    public BaseViewHolder<T, VB> setPosition(int position) {
        this.position = position;
        return this;
    }
}
