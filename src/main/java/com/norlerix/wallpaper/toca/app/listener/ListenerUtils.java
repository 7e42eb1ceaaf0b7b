package com.norlerix.wallpaper.toca.app.listener;

import java.util.List;

public class ListenerUtils {

    /**
     * Runs the action on every listener, in the order they were added.
     */
    public static <T> void dispatch(List<T> listeners, ListenerAction<T> action) {
        for (T item : listeners) {
            action.run(item);
        }
    }
}
