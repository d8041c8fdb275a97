import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** A picture built from /dat/pics.dat: 10 x 8 on white, red 4 x 4 at (0, 0), green 3 x 2 at (5, 4). */
public class SpriteLoaderTest {
	/**
	 * Reads one pixel as ARGB.
	 */
	private static int at(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	@Test
	public void aPictureIsTurnedWithWhiteSwappedAndScaledByTenths() {
		Phone.on();
		SpriteLoader.ready = false;
		Image image = SpriteLoader.loadImage("picture", Sprite.TRANS_ROT90, 15);
		assertEquals(12, image.getWidth()); // 8 x 10 после поворота, x 1.5
		assertEquals(15, image.getHeight());
		// поворот на 90: точка (x, y) встаёт на (7 - y, x)
		assertEquals(0xFFFF0000, at(image, 10, 1)); // красный из (0, 0)
		assertEquals(0xFF00FF00, at(image, 4, 9)); // зелёный из (6, 4)
		assertEquals(0xFF0000FF, at(image, 1, 13)); // белый фон заменён цветом 0
	}
}
