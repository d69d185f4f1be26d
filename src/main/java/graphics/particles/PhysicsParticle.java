/*
 * Extends Particle with randomised drift, fade and spin settings and an off-screen test. The
 * constructor picks a starting velocity, copies it into offset, and randomises the alpha scale and
 * spin rate. checkBounds calls reset when the particle leaves the screen sides by more than 1.5
 * scaled half-widths or drops below the bottom, so a subclass must override reset to respawn it.
 */
package graphics.particles;

import java.util.Random;

import geom.Vec2;
import screen.ScreenSize;

public class PhysicsParticle extends Particle {

    final Vec2 origin;

    Vec2 acceleration;

    final Vec2 anchor;
    final Vec2 offset;
    final Vec2 halfSize;

    float drag;
    float friction;
    float threshold;

    double elapsed;
    Vec2 gravity;
    float spread;

    boolean active;

    float alphaRate;
    float alphaOffset;
    float alphaScale;
    float alphaFade;

    float spinRate;
    float spinOffset;

    float boundScale;

    float sizeStart;
    float sizeTarget;

    float opacityStart;

    public PhysicsParticle(float x, float y, float width, float height) {
        super(x, y, width, height);

        acceleration = new Vec2();

        drag = 2.0f;
        friction = 0.92f;
        gravity = new Vec2();
        spread = 10f;
        threshold = 0.1f;

        active = false;

        opacityStart = 1f;
        sizeStart = 1f;
        sizeTarget = 1f;

        alphaRate = 1f;
        alphaOffset = 1f;
        alphaScale = 1f;
        alphaFade = 0f;
        spinRate = 0f;
        spinOffset = 0f;
        boundScale = 1f;

        this.origin = new Vec2(x, y);
        this.anchor = new Vec2(x, y);

        this.offset = new Vec2(0.0f, 0.0f);

        this.halfSize = new Vec2(width / 2.0f, height / 2.0f);

        this.anchor.set(this.position);

        Random random = new Random();
        // Horizontal speed falls in [10, 80) and vertical speed in [5, 20); a nextFloat of 0.5
        // gives 45 and 12.5.
        this.velocity.x = random.nextFloat() * 70f + 10f;
        this.velocity.y = random.nextFloat() * 15f + 5f;
        this.offset.x = this.velocity.x;
        this.offset.y = this.velocity.y;

        // nextInt(6) returns 0 to 5, so spread is a whole number from 6 to 11.
        this.spread = random.nextInt(6) + 6f;
        this.alphaRate = random.nextFloat() * 0.6f + 0.4f;

        this.alphaRate = 0.0f;
        this.alphaOffset = 0.0f;
        // alphaScale lies in [0.6, 1.0), and with alphaOffset at zero, alphaFade equals it.
        this.alphaScale = random.nextFloat() * 0.4f + 0.6f;
        this.alphaFade = this.alphaScale - this.alphaOffset;

        this.spinOffset = 0.0f;
        this.spinRate = random.nextFloat() * 1.6f + 0.4f;


        this.active = true;
    }

    protected final void checkBounds() {
        float x = position.x;
        float halfWidth = this.halfSize.x * boundScale;
        // With halfSize.x 20 and boundScale 1, x may range from -30 to the screen width plus 30
        // before a reset.
        if (x < (-halfWidth*1.5f) || x > halfWidth * 1.5f + ScreenSize.width) {
            this.reset();
        }
        float y = this.position.y;
        if (y > this.halfSize.y * boundScale + ScreenSize.height) {
            this.reset();
        }
    }

    // Subclasses supply the respawn logic
    protected void reset() {
        throw new NullPointerException();
    }
}
