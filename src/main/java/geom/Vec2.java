package geom;

/** A 2D point or vector of floats. */
public class Vec2 {
    public float x;
    public float y;

    public Vec2() {
    }

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2 set(Vec2 other) {
        x = other.x;
        y = other.y;
        return this;
    }
}
