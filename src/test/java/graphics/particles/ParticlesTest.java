/*
 * Tests particle drawing and respawning under Robolectric with native graphics, so canvas pixels
 * can be read back. The respawn test overwrites the static ScreenSize fields. The field
 * initializers capture the earlier values for each test instance, and @After puts them back.
 */
package graphics.particles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import render.SpriteImage;
import render.SpriteRenderer;
import screen.ScreenSize;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParticlesTest {
    /**
     * JUnit builds a new instance for each test, so these capture the screen size as it was before
     * that test ran.
     */
    private final int width = ScreenSize.width;
    private final int height = ScreenSize.height;

    @After
    public void restoreScreen() {
        ScreenSize.width = width;
        ScreenSize.height = height;
    }

    @Test
    public void coloredParticleDrawsTinted() {
        Bitmap sprite = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A white sprite makes the tint show exactly the particle's color.
        sprite.eraseColor(Color.WHITE);
        Bitmap target = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        ColoredParticle particle = new ColoredParticle(5, 5, 8, 8);
        particle.setColor(Color.rgb(0, 128, 255));
        particle.draw(new SpriteRenderer(new Canvas(target)), new SpriteImage(sprite));

        // A pixel inside the drawn area takes the tint color; one outside it stays transparent.
        assertEquals(Color.rgb(0, 128, 255), target.getPixel(8, 8));
        assertEquals(Color.TRANSPARENT, target.getPixel(2, 2));
    }

    @Test
    public void offScreenParticleRespawnsInside() {
        ScreenSize.width = 100;
        ScreenSize.height = 200;
        RespawningParticle staying = new RespawningParticle(30, 40, 10, 10);
        // A particle inside the 100 by 200 screen keeps its position.
        staying.checkBounds();
        assertEquals(30f, staying.position.x, 0f);

        RespawningParticle gone = new RespawningParticle(30, 40, 10, 10);
        // x of -500 is far off the left edge, which forces a respawn.
        gone.position.x = -500;
        gone.checkBounds();
        assertTrue(gone.position.x >= 0 && gone.position.x <= 100);
        // After respawning, x lies within the screen width; y lies within 50 to 150, a narrower
        // range than the 200-pixel height.
        assertTrue(gone.position.y >= 50 && gone.position.y <= 150);
    }
}
