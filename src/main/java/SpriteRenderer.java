import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Рисует игровую сцену: фон комнаты, платформы, объекты и героя,
 * а также картинки и рамку меню и диалогов
 */
public final class SpriteRenderer {
	public static String title = ""; // название комнаты
	/**
	 * 80 x 4 = 320 and 52 x 4 = 208, the room size draw works with.
	 */
	public static int[] tileMap = null; // коды клеток комнаты, 80 x 52 клетки по 4 пикселя
	public static int[] order = new int[0]; // объекты комнаты от большего к меньшему
	public static int[] objectIds = new int[0]; // объекты комнаты
	public static int[] platformIds = new int[0]; // платформы комнаты
	public static int[] spriteFlags = new int[9]; // счётчики анимации, 8 - кадр героя
	private static int background = 0; // картинка фона комнаты

	/**
	 * Берёт название, карту клеток и фон комнаты l
	 */
	public static void setLevel(int l) {
		title = GameDataLoader.mapTitles[l];
		tileMap = GameDataLoader.mapCells[l];
		background = GameDataLoader.mapPictures[l];
	}

	/**
	 * Рисует комнату в масштабе; если она больше экрана, сдвигает её так,
	 * чтобы герой оставался на экране
	 */
	public static void draw(Graphics g) {
		int scale = Options.scale;
		int w = GameCanvas.screenWidth;
		int h = GameCanvas.screenHeight;
		// A room that fits is centred. A larger one is shifted to put the hero mid-screen, clamped
		// to the room edges. At scale 2 on a 240-wide screen with the hero at x 300, 120 - 600 =
		// -480 is clamped to 240 - 640 = -400.
		int x = (320 * scale <= w) ? (w - 320 * scale) / 2
				: Math.max(w - 320 * scale, Math.min(0, w / 2 - GameDataLoader.setValues[4] * scale));
		int y = (208 * scale <= h) ? (h - 208 * scale) / 2
				: Math.max(h - 208 * scale, Math.min(0, h / 2 - GameDataLoader.setValues[5] * scale));
		// Layers are drawn back to front: background, platforms with p[2] == 1, objects with o[1]
		// == 1 in the sequence of order, and the hero last.
		drawSprite(g, background, x, y, 0);
		int[] ids = platformIds;
		for (int i = 0; i < ids.length; i++) {
			int[] p = GameDataLoader.platforms[ids[i]];
			if (p[2] == 1)
				drawSprite(g, p[3], x + p[4] * scale, y + p[5] * scale, 0);
		}
		ids = order;
		for (int i = 0; i < ids.length; i++) {
			int[] o = GameDataLoader.objects[ids[i]];
			if (o[1] == 1)
				drawSprite(g, o[2], x + o[5] * scale, y + o[6] * scale, 0);
		}
		// герой: кадр анимации состояния, [0] x [1] клеток подряд с клетки кадра
		int[] anim = GameDataLoader.animations[GameDataLoader.setValues[22]];
		// The frame counter can exceed the length of a shorter animation just switched to; in that
		// case it restarts at 0.
		if (spriteFlags[8] >= anim[2])
			spriteFlags[8] = 0;
		int size = 8 * scale;
		int sheet = anim[3 + (spriteFlags[8] << 1)];
		int tile = anim[4 + (spriteFlags[8] << 1)];
		boolean mirror = GameDataLoader.setValues[21] == -1;
		// The hero point is the bottom middle. A 2 x 3 cell frame at scale 1 starts 8 px left of
		// it and 24 px above it.
		x += GameDataLoader.setValues[4] * scale - anim[0] * size / 2;
		y += GameDataLoader.setValues[5] * scale - anim[1] * size;
		for (int i = 0; i < anim[0] * anim[1]; i++) {
			// Mirroring reverses the column order and flips each tile. A frame's tiles are
			// consecutive from tile, row by row.
			int column = mirror ? anim[0] - 1 - i % anim[0] : i % anim[0];
			drawTile(g, sheet, tile + i, x + column * size, y + i / anim[0] * size,
					mirror ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
		}
		// The frame advances once per draw, so the animation runs at the paint rate.
		spriteFlags[8] = (spriteFlags[8] + 1) % anim[2];
	}

	/**
	 * Рисует картинку из клеток листов GameDataLoader.images
	 */
	public static void drawSprite(Graphics g, int picture, int x, int y, int transform) {
		int[] p = GameDataLoader.pictures[picture];
		int size = 8 * Options.scale;
		// A pictures entry holds columns, rows, then one (sheet, tile) pair per cell, row by row.
		for (int i = 0; i < p[0] * p[1]; i++) {
			int column = (transform == Sprite.TRANS_MIRROR) ? p[0] - 1 - i % p[0] : i % p[0];
			drawTile(g, p[2 + (i << 1)], p[3 + (i << 1)], x + column * size, y + i / p[0] * size, transform);
		}
	}

	/**
	 * Рисует рамку из кусков по 16 пикселей (в масштабе): углы и края
	 */
	public static void drawFrame(Graphics g, int x, int y, int w, int h) {
		int piece = 16 * Options.scale;
		// Edges are drawn first and corners over them. When w or h is not a multiple of piece, the
		// last edge piece overlaps a corner, which then covers it.
		for (int i = x + piece; i < x + w - piece; i += piece) {
			drawPiece(g, 1, i, y);
			drawPiece(g, 6, i, y + h - piece);
		}
		for (int j = y + piece; j < y + h - piece; j += piece) {
			drawPiece(g, 3, x, j);
			drawPiece(g, 4, x + w - piece, j);
		}
		drawPiece(g, 0, x, y);
		drawPiece(g, 2, x + w - piece, y);
		drawPiece(g, 5, x, y + h - piece);
		drawPiece(g, 7, x + w - piece, y + h - piece);
	}

	/**
	 * Кусок рамки n (0 - левый верхний угол, 1 - верх, 2 - правый верхний угол,
	 * 3 - лево, 4 - право, 5 - левый нижний угол, 6 - низ, 7 - правый нижний угол)
	 * из четырёх клеток GameDataLoader.dialogCoords
	 */
	private static void drawPiece(Graphics g, int n, int x, int y) {
		int size = 8 * Options.scale;
		// Each piece takes eight ints, four cells of (sheet, tile), so n << 3 is n * 8. The cells
		// are laid out 2 x 2.
		for (int i = 0; i < 4; i++)
			drawTile(g, GameDataLoader.dialogCoords[(n << 3) + (i << 1)],
					GameDataLoader.dialogCoords[(n << 3) + (i << 1) + 1], x + i % 2 * size, y + i / 2 * size, 0);
	}

	private static void drawTile(Graphics g, int sheet, int tile, int x, int y, int transform) {
		Image image = GameDataLoader.images[sheet];
		int size = 8 * Options.scale;
		// Tiles wholly off screen or on an unloaded sheet are skipped.
		if (image == null || x <= -size || y <= -size || x >= GameCanvas.screenWidth || y >= GameCanvas.screenHeight)
			return;
		// Sheets are cut into cells of the current size, row-major. A 128 px sheet at scale 1 has
		// 16 columns, so tile 18 sits at (16, 8).
		int columns = image.getWidth() / size;
		g.drawRegion(image, tile % columns * size, tile / columns * size, size, size, transform, x, y,
				Graphics.TOP | Graphics.LEFT);
	}
}
