/*
 * Fetches URLs through one shared OkHttpClient. Each method first hops onto
 * AppExecutors.executeCached, then enqueues the call asynchronously, so listeners are called on
 * OkHttp's callback threads. downloadFile streams the body into a file, with a progress-reporting
 * body wrapper and a cancel check. downloadText buffers the whole body and hands it on as a
 * string. An empty URL fails at once on the executor thread, with no request made.
 */
package app.util;

import android.text.TextUtils;

import app.listener.DownloadListener;
import com.norlerix.wallpaper.toca.app.callback.RecommendListener;
import app.net.ProgressResponseBody;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * http下载器
 */

public class HttpDownloader {

    public static final String TAG = HttpDownloader.class.getSimpleName();

    /**
     * The shared base client. newBuilder() derives per-call clients that share its connection pool
     * and dispatcher without changing it.
     */
    public static final OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getClient() {
        return client;
    }

    //把文件下载到file里面
    public static void downloadFile(final String url, final File file, final DownloadListener listener) {
        AppExecutors.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    // listener is dereferenced here without a null check, so it must not be null.
                    listener.onError();
                    return;
                }
                Request request = new Request.Builder().url(url).build();
                // Wraps each response body in a ProgressResponseBody that is given the listener,
                // so the reads in the loop below go through that wrapper.
                Interceptor interceptor = new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), listener)).build();
                    }
                };
                // A fresh client carrying this interceptor is built for each download, and the
                // shared base client stays unchanged.
                client.newBuilder().addInterceptor(interceptor).build().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream inputStream = null;
                        FileOutputStream outputStream = null;
                        // An error status is no download: its body is not written to the file.
                        if (response != null && response.isSuccessful()) {
                            try {
                                inputStream = response.body().byteStream();
                                // 读取inputStream的bytes []
                                file.getParentFile().mkdirs();
                                outputStream = new FileOutputStream(file);
                                byte[] buf = new byte[2048];
                                int len = 0;
                                long totalLength = 0;
                                // Reads in 2048-byte chunks until end of stream or until the
                                // listener reports cancelled. For example, a 5000-byte body is
                                // read as 2048, 2048 and 904 bytes, so totalLength is 5000.
                                while ((-1 != (len = inputStream.read(buf))) && !listener.isCancelled()) {
                                    outputStream.write(buf, 0, len);
                                    totalLength += len;
                                }
                                outputStream.flush();
                                //释放资源
                                outputStream.close();
                                inputStream.close();
                                if (listener != null) {
                                    // The final report passes the bytes written as both the
                                    // current and the total count, with true.
                                    listener.onProgress(totalLength, totalLength, true);
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached on a null response, an error status or any exception while
                        // writing, and reports onError through onFailure. What is still open is
                        // closed first (a second close does nothing). A partly written file stays
                        // on disk.
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (response != null) {
                            response.close();
                        }
                        // Calls the callback's own onFailure directly, so every failure path
                        // reports through listener.onError.
                        onFailure(null, null);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onError();
                    }
                });
            }
        });
    }

    public static void downloadText(final String url, final RecommendListener listener) {
        AppExecutors.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    listener.onFailure();
                    return;
                }
                Request request = new Request.Builder().url(url).build();
                // A plain copy of the base client, with no interceptor.
                client.newBuilder().build().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream inputStream = null;
                        // An error status is a failure: its body is not handed on as the text.
                        if (response != null && response.isSuccessful()) {
                            try {
                                inputStream = response.body().byteStream();
                                // 读取inputStream的bytes []
                                ByteArrayOutputStream outputByteStream = new ByteArrayOutputStream();

                                byte[] buf = new byte[2048];

                                int len = 0;

                                // The whole body is buffered in memory before decoding, with no
                                // size limit.
                                while (-1 != (len = inputStream.read(buf))) {
                                    outputByteStream.write(buf, 0, len);
                                }
                                outputByteStream.flush();
                                byte[] bytes = outputByteStream.toByteArray();

                                //释放资源
                                outputByteStream.close();
                                inputStream.close();

                                // Decodes with the platform default charset. A failure while
                                // reading falls through to onFailure, and so does one thrown by
                                // onSuccess, so the listener can see both.
                                //把bytes []变成string
                                listener.onSuccess(new String(bytes, 0, bytes.length));
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The body of an error status or of a failed read is released first.
                        if (response != null) {
                            response.close();
                        }
                        // Passes nulls because onFailure ignores both arguments and only calls
                        // listener.onFailure.
                        onFailure(null, null);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onFailure();
                    }
                });
            }
        });
    }
}
