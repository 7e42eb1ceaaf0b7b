package app.util;

import android.text.TextUtils;

import app.listener.DownloadListener;
import app.listener.RecommendListener;
import app.net.ProgressResponseBody;

import h.b0;
import h.d0;
import h.e_2;
import h.f0;
import h.f_2;
import h.w;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * http下载器
 */

public class HttpDownloader {

    public static final String TAG = "d";

    public static final b0 client = new b0();

    public static b0 getClient() {
        return client;
    }

    //把文件下载到file里面
    public static void downloadFile(final String url, final File file, final DownloadListener listener) {
        // When called from the main thread this work moves to the cached pool. listener must be
        // non-null, because an empty url calls onError on it directly.
        AppExecutors.getInstance().executeCached(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    listener.onError();
                    return;
                }
                d0 request = new d0.a().B(url).b();
                // Wraps the body in ProgressResponseBody, so listener gets progress while the loop
                // below reads the body.
                w interceptor = new w() {
                    @Override
                    public f0 a(w.a chain) throws IOException {
                        f0 originalResponse = chain.h(chain.g());
                        return originalResponse.z0().b(new ProgressResponseBody(originalResponse.K(), listener)).c();
                    }
                };
                client.j0().c(interceptor).f().a(request).F(new f_2() {
                    @Override
                    public void a(e_2 call, f0 response) throws IOException {
                        InputStream inputStream = null;
                        if (response != null) {
                            try {
                                inputStream = response.K().a();
                                // 读取inputStream的bytes []
                                file.getParentFile().mkdirs();
                                // Any existing file is overwritten from the start.
                                FileOutputStream outputStream = new FileOutputStream(file);
                                byte[] buf = new byte[2048];
                                int len = 0;
                                long totalLength = 0;
                                // Cancellation is checked once per 2048-byte chunk. On cancel the
                                // file keeps what was written, and onProgress below still reports
                                // it as done.
                                while ((-1 != (len = inputStream.read(buf))) && !listener.isCancelled()) {
                                    outputStream.write(buf, 0, len);
                                    totalLength += len;
                                }
                                outputStream.flush();
                                //释放资源
                                outputStream.close();
                                inputStream.close();
                                if (listener != null) {
                                    // Reports the bytes written as both current and total, with
                                    // the done flag set.
                                    listener.onProgress(totalLength, totalLength, true);
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached on a null response or any exception while writing, and reports
                        // onError through b. A partly written file stays on disk.
                        b(null, null);
                    }

                    @Override
                    public void b(e_2 call, IOException e) {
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
                // The whole body is buffered in memory before it is decoded.
                if (TextUtils.isEmpty(url)) {
                    listener.onError();
                    return;
                }
                d0 request = new d0.a().B(url).b();
                client.j0().f().a(request).F(new f_2() {
                    @Override
                    public void a(e_2 call, f0 response) throws IOException {
                        InputStream inputStream = null;
                        if (response != null) {
                            inputStream = response.K().a();
                            // 读取inputStream的bytes []
                            ByteArrayOutputStream outputByteStream = new ByteArrayOutputStream();

                            byte[] buf = new byte[2048];

                            int len = 0;

                            while (-1 != (len = inputStream.read(buf))) {
                                outputByteStream.write(buf, 0, len);
                            }
                            outputByteStream.flush();
                            byte[] bytes = outputByteStream.toByteArray();

                            //释放资源
                            outputByteStream.close();
                            inputStream.close();

                            // Decodes with the platform default charset. Only onSuccess is
                            // guarded, and if it throws, the fall-through also calls onError, so
                            // the listener can see both.
                            try {
                                //把bytes []变成string
                                listener.onSuccess(new String(bytes, 0, bytes.length));
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        b(null, null);
                    }

                    @Override
                    public void b(e_2 call, IOException e) {
                        listener.onError();
                    }
                });
            }
        });
    }
}
