package graphics.particles;

import java.util.Random;

import screen.ScreenSize;

final class RespawningParticle extends PhysicsParticle {
    RespawningParticle(float i, float j, float width, float height) {
        super(i, j, width, height);
    }

    @Override
    protected final void reset() {
        Random random = new Random();
        this.position.x = random.nextFloat() * ScreenSize.width;
        this.position.y = random.nextFloat() * (ScreenSize.height / 2f) + ScreenSize.height / 4f;
        this.anchor.x = this.position.x;
        this.anchor.y = this.position.y;
        float n = random.nextFloat() * 70f + 10f;
        float n2 = random.nextFloat() * 15f + 5f;
        this.velocity.x = n;
        this.velocity.y = n2;
        this.offset.x = this.velocity.x;
        this.offset.y = this.velocity.y;
        this.acceleration.x = 0f;
        this.acceleration.y = 0f;

        this.alphaRate = random.nextFloat() * 0.6f + 0.4f;
        float n3 = random.nextFloat() * 0.4f + 0.6f;
        float n4 = random.nextFloat() * 1.6f + 0.4f;

        this.alphaRate = 0.0f;
        this.alphaOffset = 0.0f;
        this.alphaScale = n3;
        this.alphaFade = this.alphaScale - this.alphaOffset;

        this.spinOffset = 0.0f;
        this.spinRate = n4;

        this.active = true;
    }
}
