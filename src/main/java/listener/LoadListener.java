/*
 * Adapts Glide's RequestListener to two simpler callbacks: a failed load calls onFailed and a
 * ready resource calls onLoaded. The model, the target and the data source are not passed on.
 */
package listener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** A Glide request listener told only whether the resource arrived; Glide still shows it. */
public abstract class LoadListener<T> implements RequestListener<T> {

    public abstract void onLoaded(Object resource);

    public abstract void onFailed();

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        onFailed();
        // Returning false leaves the event unconsumed, so Glide goes on to tell the target as
        // well.
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        onLoaded(resource);
        return false;
    }
}
