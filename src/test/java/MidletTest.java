/*
 * Starts a local portal stub process, points HTTP proxy settings at it, then runs the MIDlet and
 * drives it with key presses as a user would. The tests run in name order, a_ to e_, because each
 * continues from the screen the previous one left: the demo start page, settings, a refused
 * activation, a game, and finally cancelling a load with the portal gone. The portal process and
 * the MIDlet thread are shared static state across all tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The MIDlet as a user runs it on the phone, with the portal stand-in from stubs/. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MidletTest {
	private static final int PORT = 18099;
	private static Process portal;
	private static Thread midlet;

	@BeforeClass
	public static void start() throws Exception {
		// The java launcher runs the single source file directly; inheritIO sends the stub's
		// output to the test console.
		portal = new ProcessBuilder("java", "stubs/PortalStub.java", Integer.toString(PORT)).inheritIO().start();
		// Polls until a TCP connect succeeds, so the MIDlet never sends a request before the stub
		// is listening.
		assertTrue(Phone.waitFor(() -> {
			try (Socket s = new Socket("127.0.0.1", PORT)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		}));
		// The standard Java proxy properties send HTTP connections to the stub instead of the
		// address in the request.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(PORT));
		// Test a_ checks that startup brings this back to 0.
		GameCanvas.activated = 1; // as on a phone that has just started the MIDlet
		midlet = Phone.startMidlet();
		// A label on soft key 7 appears only after a page has been laid out, so this waits for the
		// first start page.
		assertTrue(Phone.waitFor(() -> Pages.softKeys[7][0].length() > 0));
	}

	@AfterClass
	public static void stop() {
		portal.destroy();
	}

	@Test
	public void a_introLeadsToTheDemoStartPageWhileNotActivated() {
		assertEquals(2, GameCanvas.state);
		assertEquals(0, GameCanvas.activated);
		assertEquals(Pages.startPage(0), GameCanvas.pageName);
		assertEquals("выход", Pages.softKeys[7][0]);
	}

	@Test
	public void b_settingsChangeAndAreSaved() throws Exception {
		int volume = Options.volume;
		Phone.press(-3); // влево - настройки
		assertEquals(3, GameCanvas.state);
		Phone.press(-4); // громкость на шаг больше
		Phone.press(-5); // ок
		assertEquals(2, GameCanvas.state);
		assertEquals(Pages.startPage(0), GameCanvas.pageName);
		Options.volume = 0;
		Options.load();
		assertEquals(volume + 1, Options.volume);
	}

	@Test
	public void c_activationRequestIsRefusedAndTheGameStaysADemo() throws Exception {
		Phone.press(-4); // вправо - активация
		assertEquals(4, GameCanvas.state);
		Phone.press(49);
		Phone.press(50);
		assertEquals("12", KeypadScreen.text);
		Phone.press(-7); // далее
		// Waits both for the reply page's back link and for the loader to finish, because the
		// request runs on its own thread.
		assertTrue(Phone.waitFor(() -> "page://demo".equals(Pages.softKeys[7][1]) && !HttpLoader.loading));
		assertEquals("назад", Pages.softKeys[7][0]);
		// The entered digits appear in the stub's reply text, so the number reached the portal.
		assertTrue(Phone.lines().toString().indexOf("Номер 12 не активирован") > 0); // номер дошёл до портала
		assertEquals(0, GameCanvas.activated);
		// A refusal stores no activation record, so the default comes back.
		assertEquals("", Options.read("activation", "", 0, 48));
		Phone.press(-7); // назад
		assertTrue(Phone.waitFor(() -> "выход".equals(Pages.softKeys[7][0])));
	}

	@Test
	public void d_newGameStartsInTheFirstRoomAndCanBeResumed() throws Exception {
		Phone.press(-5); // огонь - новая игра
		assertEquals(5, GameCanvas.state);
		assertEquals("Пещера", SpriteRenderer.title);
		// Game ticks run on the MIDlet's threads, so the test polls until the fall ends at y 184.
		assertTrue(Phone.waitFor(() -> GameDataLoader.setValues[5] == 184)); // упал на землю
		Phone.canvas().keyPressed(-4);
		Thread.sleep(400);
		Phone.canvas().keyReleased(-4);
		int x = GameDataLoader.setValues[4];
		assertTrue(x > 48);
		Phone.press(-7); // меню
		assertEquals(2, GameCanvas.state);
		Phone.press(-1); // вверх - продолжить
		assertEquals(5, GameCanvas.state);
		// The check uses >= because the up key that resumes the game also jumps the hero forward.
		assertTrue(GameDataLoader.setValues[4] >= x); // там же, где был (вверх - ещё и прыжок вперёд)
		Phone.press(-7);
	}

	@Test
	public void e_withoutThePortalCancelEndsTheMidlet() throws Exception {
		// Waiting for the process to end makes sure the next request cannot connect.
		portal.destroy();
		portal.waitFor();
		Phone.press(-4);
		Phone.press(49);
		Phone.press(-7);
		assertTrue(Phone.waitFor(() -> HttpLoader.loading));
		Thread.sleep(300);
		assertTrue(HttpLoader.loading); // полоса загрузки остаётся с "отмена"
		// Only the cancel key may end the MIDlet, so right must leave the thread alive.
		Phone.press(-4); // вправо - не отмена
		assertTrue(midlet.isAlive());
		Phone.press(-7); // отмена
		midlet.join(5000);
		assertFalse(midlet.isAlive());
		assertEquals(0, GameCanvas.state);
	}
}
