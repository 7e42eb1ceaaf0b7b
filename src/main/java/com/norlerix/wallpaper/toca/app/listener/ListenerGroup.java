package com.norlerix.wallpaper.toca.app.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds listeners that are added on the main thread and told of results on background threads.
 */
public class ListenerGroup<T> {

    public List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        listeners.add(listener);
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }
}
