package target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target for drawables. The supertype is raw so that a subclass may take the resource
 * either as a Drawable or as an Object; the Object form forwards to the Drawable form.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ImageTarget<T extends Drawable> extends CustomTarget {

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        onResourceReady((Drawable) resource, transition);
    }

    public void onResourceReady(Drawable resource, Transition transition) {
    }
}
