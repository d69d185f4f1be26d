package geom;

/** A rectangle given by its corner and size. */
public class FloatRect {
    public float x;
    public float y;
    public float width;
    public float height;

    public FloatRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
