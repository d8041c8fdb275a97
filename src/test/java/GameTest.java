import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The game screen as GameCanvas drives it: PlayScreen.paint each frame, onCommand on each key. */
public class GameTest {
	/**
	 * This is the same array as setValues, so writes here change the game. The tests use index 3
	 * for the room, 4 and 5 for hero x and y, 21 for facing and 22 for the animation.
	 */
	private static final int[] V = GameDataLoader.setValues;
	private Image screen;
	private Graphics g;

	@Before
	public void newGame() {
		screen = Phone.screen();
		g = screen.getGraphics();
		GameCanvas.state = 6; // часы игры стоят, пока тест сам не включит игровой экран
		GameCanvas.activated = 0;
		Options.scale = 1;
		GameDataLoader.loadSmallImages();
		GameDataLoader.loadSetData();
		GameDataLoader.loadPictures();
		GameDataLoader.loadAnimations();
		GameDataLoader.loadPlatforms();
		GameDataLoader.loadMaps();
		GameDataLoader.loadObjects();
		GameDataLoader.loadDialogs();
		PlayScreen.gameState = 1;
		PlayScreen.heldKey = 0;
		PlayScreen.loadLevel(V[3]);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++)
			PlayScreen.paint(g);
	}

	/**
	 * The key is held for n frames, then released with one more frame so the release is seen.
	 */
	private void hold(int key, int n) {
		PlayScreen.heldKey = key;
		frames(n);
		PlayScreen.heldKey = 0;
		frames(1);
	}

	/**
	 * The room is reloaded only when it changes. V[22] = 0 resets the hero animation before the
	 * frame.
	 */
	private void place(int room, int x, int y) {
		if (V[3] != room)
			PlayScreen.loadLevel(room);
		V[4] = x;
		V[5] = y;
		V[22] = 0;
		frames(1);
	}

	private void fire() {
		frames(1); // кадр находит предмет рядом с героем
		PlayScreen.onCommand(-5);
	}

	private int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void heroFallsToTheGroundWalksAndIsDrawnFacingTheWayHeGoes() {
		assertEquals("Пещера", SpriteRenderer.title);
		frames(30);
		assertEquals(184, V[5]);
		hold(-4, 10);
		int x = V[4];
		assertTrue(x > 60);
		assertEquals(184, V[5]);
		// комната 320 x 208 по центру экрана 240 x 320: сдвиг по y 56, лицо героя слева вверху
		assertEquals(0xFAC8A0, pixel(x - 8 + 2, 56 + 184 - 24 + 2));
		hold(-3, 1);
		assertEquals(-1, V[21]);
		assertEquals(0x5A3214, pixel(x - 8 + 2, 56 + 184 - 24 + 2)); // в зеркале слева волосы
		// -6 toggles the scale. The sheets are rebuilt with 16 px cells, 16 per row, so they are
		// 256 px wide.
		PlayScreen.onCommand(-6); // крупные клетки
		assertEquals(2, Options.scale);
		assertEquals(16 * 16, GameDataLoader.images[0].getWidth());
		frames(1);
		PlayScreen.onCommand(-6);
		assertEquals(1, Options.scale);
	}

	@Test
	public void cellCodesHoldThrowBackDrownBounceAndLeadToTheNextRoom() {
		place(1, 90, 150); // лестница держит
		frames(5);
		assertEquals(150, V[5]);
		place(1, 48, 184); // огонь у стены отбрасывает и отнимает силы
		hold(-3, 5);
		assertTrue(V[1] < 100);
		assertEquals(1, V[21]);
		assertEquals(2, V[22]);
		place(1, 180, 184); // пружина подбрасывает
		frames(4);
		assertTrue(V[5] < 170);
		place(1, 300, 184); // выход вправо
		hold(-4, 4);
		assertEquals(2, V[3]);
		assertEquals("Берег", SpriteRenderer.title);
		assertTrue(V[4] >= 20 && V[4] < 32); // вошёл слева
		hold(-3, 10); // выход влево
		assertEquals(1, V[3]);
		assertTrue(V[4] <= 300 && V[4] > 280); // вошёл справа
		place(2, 280, 184); // жаркая стена отнимает больше
		V[1] = 100;
		hold(-4, 12);
		assertTrue(V[1] <= 75);
		assertEquals(0, V[1] % 25); // по 25 за удар
		place(2, 80, 184); // вода
		assertEquals(4, V[22]);
		assertEquals(0, V[1]);
	}

	@Test
	public void scriptsTakeOpenCountTalkAndWin() {
		place(1, 114, 184);
		fire(); // дверь без ключа не открывается
		assertEquals(1, GameDataLoader.objects[3][1]);
		place(1, 70, 184);
		fire(); // ключ в руки
		assertEquals(2, V[9]);
		assertEquals(0, GameDataLoader.objects[2][1]);
		place(1, 114, 184);
		fire();
		assertEquals(0, GameDataLoader.objects[3][1]);
		place(1, 155, 184);
		fire(); // монета в счётчик 1
		assertEquals(1, V[6]);
		assertEquals(0, GameDataLoader.objects[4][1]);
		place(1, 210, 184);
		fire(); // диалог: вверх/вниз листают, огонь закрывает
		assertEquals(0, PlayScreen.dialogIndex);
		assertTrue(Pages.lineCount > 10);
		frames(1);
		PlayScreen.onCommand(-5);
		assertEquals(-1, PlayScreen.dialogIndex);
		place(2, 45, 184);
		fire(); // сундук только в активированной игре
		assertEquals(0, V[7]);
		GameCanvas.activated = 1;
		fire();
		GameCanvas.activated = 0;
		assertEquals(1, V[7]);
		V[6] = 0;
		place(2, 235, 184);
		fire(); // выход без монеты закрыт
		assertEquals(1, PlayScreen.gameState);
		V[6] = 1;
		fire();
		assertEquals(2, PlayScreen.gameState);
		PlayScreen.onCommand(-5);
		assertEquals(6, GameCanvas.state);
	}

	@Test
	public void carriedThingsAreDroppedFromTheMenuAndAFourthPushesOneBack() {
		// Three things are already carried in V[9..11]. Taking a fourth shifts them and puts the
		// oldest, object 6, back in the room.
		V[9] = 4;
		V[10] = 5;
		V[11] = 6;
		place(1, 70, 184);
		fire();
		assertEquals(2, V[9]);
		assertEquals(4, V[10]);
		assertEquals(5, V[11]);
		assertEquals(1, GameDataLoader.objects[6][0]); // третий вернулся в комнату
		assertEquals(1, GameDataLoader.objects[6][1]);
		place(1, 160, 184);
		V[6] = 0;
		GameDataLoader.objects[4][1] = 0;
		fire(); // вдали от предметов - меню вещей
		assertTrue(PlayScreen.menuOpen);
		assertEquals(3, PlayScreen.menuIndex);
		// The menu opens at index 3, and three presses of up select the first entry.
		PlayScreen.onCommand(-1);
		PlayScreen.onCommand(-1);
		PlayScreen.onCommand(-1);
		PlayScreen.onCommand(-5); // выложить первую вещь
		assertFalse(PlayScreen.menuOpen);
		assertEquals(4, V[9]);
		assertEquals(5, V[10]);
		assertEquals(0, V[11]);
		assertEquals(1, GameDataLoader.objects[2][1]);
		// The thing is dropped one cell up and left of the hero: 160 - 8 and 184 - 8.
		assertEquals(160 - 8, GameDataLoader.objects[2][5]);
		assertEquals(184 - 8, GameDataLoader.objects[2][6]);
	}

	@Test
	public void theClockMovesPlatformsAndObjectsAndRunsCollisionScriptsOnlyInTheGame() {
		int platformY = GameDataLoader.platforms[0][5];
		new Ticker().run();
		assertEquals(platformY, GameDataLoader.platforms[0][5]); // не игровой экран
		GameCanvas.state = 5;
		ObjectManager.executing = true;
		new Ticker().run();
		assertEquals(platformY, GameDataLoader.platforms[0][5]); // идёт скрипт
		ObjectManager.executing = false;
		new Ticker().run();
		GameCanvas.state = 6;
		// One tick moves platform 0 down by 2.
		assertEquals(platformY + 2, GameDataLoader.platforms[0][5]);
		V[4] = 260; // герой на платформе
		V[5] = GameDataLoader.platforms[0][5] + 4;
		frames(1);
		// A hero 4 px below the platform top is set onto it.
		assertEquals(GameDataLoader.platforms[0][5], V[5]);
		GameDataLoader.objects[8][3] = 8; // ваза 8 x 8: и мелкий предмет в списке комнаты
		place(2, 20, 184);
		GameCanvas.state = 5;
		for (int i = 0; i < 40; i++)
			new Ticker().run();
		GameCanvas.state = 6;
		assertTrue(GameDataLoader.objects[7][5] > 180); // шар докатился до вазы и разбил её
		assertEquals(0, GameDataLoader.objects[8][1]);
	}

	@Test
	public void aDrownedHeroRestartsAtTheSafeSpotAndTheLastLifeEndsTheGame() {
		frames(30); // падая, герой проходит безопасное место
		// 172 is the y that the falling hero passes.
		assertEquals(172, V[20]);
		place(1, 60, 184);
		V[4] = 300;
		hold(-4, 4); // в комнату 2: безопасное место - вход
		place(2, 80, 184);
		assertEquals(4, V[22]);
		PlayScreen.onCommand(-6);
		frames(1);
		assertEquals(2, V[3]);
		assertEquals(20, V[4]);
		// A restart costs a life and refills V[1] to 100.
		assertEquals(2, V[0]);
		assertEquals(100, V[1]);
		V[0] = 1;
		place(2, 80, 184);
		PlayScreen.onCommand(-6);
		frames(2);
		// With the last life, drowning ends the game with gameState 0.
		assertEquals(0, PlayScreen.gameState);
		assertEquals(3, V[22]);
		PlayScreen.onCommand(-6);
		assertEquals(6, GameCanvas.state);
	}
}
