/*
 * Checks Pixelator.pixelate on a 32x32 bitmap split into red and blue halves. With pixelSize 32
 * the whole image is one block averaging to an even purple, and with 8 every block lies inside one
 * half and keeps its pure colour.
 */
package app.image.pixelate;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mosaic rule of the screenshot editor: blocks of about pixelSize source pixels take their average colour. */
@RunWith(RobolectricTestRunner.class)
public class PixelatorTest {

    /** 32x32, left half red, right half blue. */
    private static Bitmap halves() {
        int[] px = new int[32 * 32];
        for (int i = 0; i < px.length; i++) {
            // The column is i % 32, so columns 0 to 15 are red and 16 to 31 are blue.
            px[i] = i % 32 < 16 ? Color.RED : Color.BLUE;
        }
        return Bitmap.createBitmap(px, 32, 32, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void oneBlockAveragesBothHalves() {
        // pixelSize 32 equals the width, so the whole bitmap is one block, and opposite corners
        // must get the same colour.
        Bitmap out = Pixelator.pixelate(RuntimeEnvironment.getApplication(), halves(), 32);
        assertEquals(32, out.getWidth());
        int c = out.getPixel(2, 2);
        assertEquals(c, out.getPixel(29, 29));
        // Half full red (255) and half full blue average to about 127 in each channel with no
        // green; the tolerances allow for rounding.
        assertEquals(Color.red(c), Color.blue(c), 2);
        assertEquals(0, Color.green(c));
        assertEquals(127, Color.red(c), 3);
    }

    @Test
    public void smallBlocksKeepTheHalvesApart() {
        Bitmap out = Pixelator.pixelate(RuntimeEnvironment.getApplication(), halves(), 8);
        // Blocks of 8 never straddle column 16, so each corner keeps its exact colour.
        assertEquals(Color.RED, out.getPixel(2, 2));
        assertEquals(Color.BLUE, out.getPixel(29, 29));
    }
}
