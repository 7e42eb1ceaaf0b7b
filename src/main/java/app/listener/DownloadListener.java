package app.listener;

/**
 * 下载监听
 */
public interface DownloadListener {

    /**
     * current and total are byte counts; total is -1 when the length is unknown.
     */
    void onProgress(long current, long total, boolean done);

    void onError();

    /**
     * Asked while the body is copied; true stops the copy.
     */
    boolean isCancelled();
}
