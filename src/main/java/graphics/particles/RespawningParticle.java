/*
 * A particle that respawns: reset moves it to a random point across the screen width, within the
 * middle half of the height, and rerolls velocity, fade and spin over the same ranges the
 * PhysicsParticle constructor uses.
 */
package graphics.particles;

import java.util.Random;

import screen.ScreenSize;

final class RespawningParticle extends PhysicsParticle {
    RespawningParticle(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    @Override
    protected final void reset() {
        Random random = new Random();
        this.position.x = random.nextFloat() * ScreenSize.width;
        // With a height of 1000, y falls in [250, 750).
        this.position.y = random.nextFloat() * (ScreenSize.height / 2f) + ScreenSize.height / 4f;
        this.anchor.x = this.position.x;
        this.anchor.y = this.position.y;
        this.velocity.x = random.nextFloat() * 70f + 10f;
        this.velocity.y = random.nextFloat() * 15f + 5f;
        this.offset.x = this.velocity.x;
        this.offset.y = this.velocity.y;
        this.acceleration.x = 0f;
        this.acceleration.y = 0f;

        this.alphaRate = random.nextFloat() * 0.6f + 0.4f;
        this.alphaRate = 0.0f;
        this.alphaOffset = 0.0f;
        this.alphaScale = random.nextFloat() * 0.4f + 0.6f;
        this.alphaFade = this.alphaScale - this.alphaOffset;

        this.spinOffset = 0.0f;
        this.spinRate = random.nextFloat() * 1.6f + 0.4f;

        this.active = true;
    }
}
