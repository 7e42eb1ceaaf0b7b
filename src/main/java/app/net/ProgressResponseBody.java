/*
 * Wraps an OkHttp response body so that reading it reports progress. The media type and length
 * come straight from the wrapped body. source() wraps that body's source once in a counting
 * ForwardingSource, buffers it, and returns that same buffered source on every call, so every read
 * of the body goes through the counter.
 */
package app.net;

import app.listener.DownloadListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and reports every read to the listener: the bytes read so far, the
 * content length, and done once the source is exhausted.
 */
public class ProgressResponseBody extends ResponseBody {

    public final ResponseBody body;
    public final DownloadListener listener;
    /**
     * Built on the first source() call and then reused, so the running total lives in a single
     * wrapper; a second wrapper would start counting from zero again.
     */
    public BufferedSource source;

    public ProgressResponseBody(ResponseBody body, DownloadListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long totalRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // Every read is reported, including the final -1; that read adds nothing and
                    // sets done. Example: with a length of 10000, reads of 8192, 1808 and -1
                    // report (8192, 10000, false), then (10000, 10000, false), then (10000, 10000,
                    // true).
                    long read = super.read(sink, byteCount);
                    if (read != -1) {
                        totalRead += read;
                    }
                    // contentLength() passes through the wrapped body's value, so total is
                    // whatever that body reports, and the listener runs on the thread doing the
                    // read.
                    listener.onProgress(totalRead, contentLength(), read == -1);
                    return read;
                }
            });
        }
        return source;
    }
}
