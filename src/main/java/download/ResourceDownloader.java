/*
 * Builds the client lazily under a lock. Its interceptor wraps every response body in a
 * ProgressBody keyed by the request URL string. Listeners sit in a concurrent map, so they can be
 * added or removed from any thread during downloads. A body looks its listener up on each read, so
 * a listener registered mid-download still gets the later updates. Progress advances only as the
 * caller reads the body.
 */
package download;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * The OkHttp client that downloads images. While a listener is registered for a URL, each
 * change of that download's percent is reported to it as the body is read.
 */
public final class ResourceDownloader {
    /**
     * One listener per URL; registering again for the same URL replaces the earlier one.
     */
    private static final Map<String, ProgressCallback> listeners = new ConcurrentHashMap<>();
    private static OkHttpClient client;

    public static void addProgressListener(String url, ProgressCallback callback) {
        listeners.put(url, callback);
    }

    public static void removeProgressListener(String url) {
        listeners.remove(url);
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .body(new ProgressBody(chain.request().url().toString(), response.body())).build();
            }).build();
        }
        return client;
    }

    private static final class ProgressBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        private final BufferedSource source;
        private long total;
        /**
         * Starts at -1 so the first computed percent, even 0, is reported.
         */
        private int lastPercent = -1;

        ProgressBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
            this.source = Okio.buffer(new ForwardingSource(body.source()) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // Runs after each chunk, including the final read of -1 that ends the body.
                    report(read);
                    return read;
                }
            });
        }

        /** A read of -1 ends the body, which is 100 even when the length is unknown. */
        private void report(long read) {
            total += Math.max(read, 0);
            long length = body.contentLength();
            // Example: 250 of 1000 bytes gives 25, computed in long arithmetic before the cast.
            // With no known length, every chunk reports 0 until the end.
            int percent = read == -1 ? 100 : length > 0 ? (int) (total * 100 / length) : 0;
            ProgressCallback callback = listeners.get(url);
            if (callback != null && percent != lastPercent) {
                lastPercent = percent;
                // Runs on whichever thread reads the body, not necessarily the main thread.
                callback.onProgress(percent);
            }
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
            return source;
        }
    }
}
