/*
 * Base particle state: a centre position, a velocity vector, and a bounds rectangle set back from
 * the centre by half the width and half the height.
 */
package graphics.particles;

import geom.Vec2;

public class Particle {

    public final Vec2 position;

    public final geom.FloatRect bounds;

    public float width;
    public float height;
    public final Vec2 velocity;


    public Particle(float x, float y, float w, float h) {
        width = w;
        height = h;
        position = new Vec2(x, y);
        bounds = new geom.FloatRect(x - width / 2, y - height / 2, width, height);
        velocity = new Vec2();
    }
}
