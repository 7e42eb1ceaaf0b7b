/*
 * Holds one lazily created instance of four kinds of thread pool behind a singleton. executeCached
 * moves work off the main thread only, so a worker thread's call runs inline. The other three
 * methods always submit to their pool.
 */
package app.util;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 控制线程的使用
 */

public final class AppExecutors {

    public ExecutorService cachedPool;

    public ExecutorService fixedPool;

    public ExecutorService scheduledPool;

    public ExecutorService singlePool;

    public static volatile AppExecutors instance;

    /**
     * The volatile field with a second null check under the class lock means concurrent first
     * calls get one instance.
     */
    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public void executeCached(Runnable command) {
        // The pool is created under a lock on this, the same monitor the synchronized methods use.
        // This gives one pool even when calls race.
        if (cachedPool == null) {
            synchronized (this) {
                if (cachedPool == null) {
                    cachedPool = Executors.newCachedThreadPool();
                }
            }
        }
        //当前线程是主线程则放在子线程中执行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cachedPool.execute(command);
        } else {
            // Off the main thread, the command runs on the calling thread and blocks it until it
            // finishes.
            command.run();
        }
    }

    /**
     * The fixed and scheduled pools each hold 5 threads. The single pool runs commands one at a
     * time, in submission order. These methods are synchronized, so concurrent first calls make
     * one pool.
     */
    public synchronized void executeFixed(Runnable command) {
        if (fixedPool == null) {
            fixedPool = Executors.newFixedThreadPool(5);
        }
        fixedPool.execute(command);
    }

    public synchronized void executeScheduled(Runnable command) {
        if (scheduledPool == null) {
            scheduledPool = Executors.newScheduledThreadPool(5);
        }
        // The scheduled pool is used through execute only, so commands run at once, not after a
        // delay.
        scheduledPool.execute(command);
    }

    public synchronized void executeSingle(Runnable command) {
        if (singlePool == null) {
            singlePool = Executors.newSingleThreadExecutor();
        }
        singlePool.execute(command);
    }
}
