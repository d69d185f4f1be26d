/*
 * A particle drawn with a tint: draw sets the renderer colour from the stored components, draws
 * the image at the inherited position and bounds size, then resets the colour to opaque white so
 * later draws are untinted.
 */
package graphics.particles;

import android.graphics.Color;

import geom.Vec2;
import render.SpriteImage;
import render.SpriteRenderer;

public final class ColoredParticle extends Particle {
    Vec2 scratch;
    float scale = 1f;
    final Vec2 size;
    final Vec2 origin;
    private float red = 1f;
    private float green = 1f;
    private float blue = 1f;
    private float alpha = 1f;

    public ColoredParticle(float x, float y, float w, float h) {
        super(x, y, w, h);
        size = new Vec2(w, h);
        origin = new Vec2(x, y);
    }

    public final void draw(SpriteRenderer renderer, SpriteImage image) {
        renderer.setColor(red, green, blue, alpha);
        renderer.draw(image, position.x, position.y, bounds.width, bounds.height);
        renderer.setColor(1f, 1f, 1f, 1f);
    }

    public final void setColor(int color) {
        // Each 0–255 channel scales to 0–1, so 128 gives about 0.502; alpha keeps its value.
        red = Color.red(color)/255f;
        green = Color.green(color)/255f;
        blue = Color.blue(color)/255f;
    }
}
