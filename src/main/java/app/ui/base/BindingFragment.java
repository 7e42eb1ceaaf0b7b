/*
 * A base fragment that builds its view from the binder returned by the subclass's createBinding.
 * It stores that binder and the attached activity in public fields, and it offers helpers that run
 * code on its handler. The lifecycle order matters. onAttach stores the activity first.
 * onCreateView then inflates the binding and calls setupViews before it returns the root.
 * onViewCreated calls initViews last. So setupViews can already use both binding and activity, and
 * initViews runs once the root has been handed to the framework.
 */
package app.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.LayoutBinder;
import app.util.HandlerUtils;

/**
 * 通过绑定类加载布局的基础Fragment
 */

public abstract class BindingFragment<VB extends LayoutBinder> extends Fragment {

    public VB binding;

    public Activity activity;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. Both
     * runOnMainThread and runDelayed post to it.
     */
    public Handler mainHandler = new Handler();

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public boolean handleBackPressed() {
        // Finishes the host activity and returns false, so the back press is reported as not
        // consumed.
        activity.finish();
        return false;
    }

    public void runOnMainThread(final Runnable runnable) {
        // Any Exception thrown by the task is caught and printed, so a failing task cannot break
        // the caller or the handler's looper.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // On the main thread the task runs synchronously, before this method returns. From any
        // other thread it is queued and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            //主线程直接执行
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public final void runDelayed(Runnable action, long delay) {
        HandlerUtils.postDelayed(mainHandler, action, delay);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The cast to VB is unchecked. createBinding is called on every view creation, so a
        // recreated view replaces the previous binder.
        binding = (VB) createBinding().inflate(inflater);
        setupViews(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public abstract VB createBinding();

    public void initViews() {

    }

    public void setupViews(LayoutInflater inflater) {

    }
}
