package render;

import android.graphics.Bitmap;

/** A bitmap a SpriteRenderer draws. */
public class SpriteImage {
    public final Bitmap bitmap;

    public SpriteImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
