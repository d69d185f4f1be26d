/*
 * Fetches image data for Glide over HTTP with OkHttp and reports the body as a remote InputStream.
 * loadData builds a request from the GlideUrl and its headers, stores the callback and enqueues
 * the call with this object as the OkHttp callback, so onResponse or onFailure later hands a
 * stream or an error to Glide. The call field is volatile because cancel may run on another
 * thread. cleanup closes the stream and body and drops the callback, so it must come after
 * delivery.
 */
package app.network;

import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;

import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import com.bumptech.glide.load.model.GlideUrl;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpFetcher implements DataFetcher<InputStream>, Callback {
    private ContentLengthInputStream stream;
    private ResponseBody responseBody;
    private DataFetcher.DataCallback<? super InputStream> callback;
    private volatile Call call;
    private final Call.Factory callFactory;
    private final GlideUrl glideUrl;

    public OkHttpFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    @NonNull
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final void cleanup() {
        try {
            // Closing errors are swallowed so that the response body below still gets closed.
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
        }
        if (responseBody != null) {
            responseBody.close();
        }
        this.callback = null;
    }

    public final void onFailure(@NonNull Call call, @NonNull IOException exception) {
        Log.isLoggable("OkHttpFetcher", Log.DEBUG);
        // Network errors, including those from a cancelled call, reach Glide as a load failure.
        this.callback.onLoadFailed(exception);
    }

    @Override
    public final void cancel() {
        Call call = this.call;
        // The call is null when loadData has not run yet, and then there is nothing to cancel.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    @NonNull
    public final DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    public final void onResponse(@NonNull Call call, @NonNull Response response) {
        responseBody = response.body();
        // Only 2xx status codes count as success; a 404, for example, becomes an HttpException
        // that carries the message and code 404.
        if (response.isSuccessful()) {
            long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
            // Wrap the body stream so readers know its expected length
            stream = (ContentLengthInputStream) ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public final void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> entry : glideUrl.getHeaders().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = builder.build();
        // Stored before enqueue so the response callbacks, which may run on OkHttp's thread, find
        // it already set.
        this.callback = callback;
        call = ((OkHttpClient) callFactory).newCall(request);
        call.enqueue(this);
    }
}
