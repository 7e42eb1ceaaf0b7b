/*
 * One step applied to a single listener, such as handing it a result.
 */
package com.norlerix.wallpaper.toca.app.listener;

public interface ListenerAction<T> {

    void run(T item);
}
