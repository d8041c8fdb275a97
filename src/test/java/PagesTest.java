/*
 * Tests page layout and key handling in Pages on the windowless test phone. setUp draws into a 240
 * x 320 image with a small proportional font, puts GameCanvas in state 2 with fixed panel bounds,
 * and loads the page index and set data. Tests either lay out raw markup with showPage or draw
 * named pages with drawPage. They then read softKeys, lineCount and the private lines vector, and
 * press keys through handleKey to see where GameCanvas.state and pageName end up.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** Pages: the index, the layout of page text, and the links bound to keys. */
public class PagesTest {
	private Image screen;
	private Graphics g;

	@Before
	public void setUp() {
		screen = Phone.screen();
		g = screen.getGraphics();
		Pages.mode = 0;
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		GameCanvas.state = 2;
		GameCanvas.panelBounds = new int[] { 16, 48, 208, 248 };
		Pages.loadIndex("/dat/pages.ind");
		GameDataLoader.loadSetData();
	}

	/**
	 * Sets pageName before drawing because key handling reads the current page from GameCanvas,
	 * not from the argument.
	 */
	private void open(String page) {
		GameCanvas.pageName = page;
		Pages.mode = 2;
		Pages.drawPage(g, page, 24, 52, 192, 200);
	}

	@Test
	public void aKeyFollowsItsLinkAndTheNextPageIsLaidOut() throws Exception {
		open(Pages.startPage(0));
		assertEquals("об игре", Pages.softKeys[6][0]);
		// Key -6 takes the link whose label sits in softKeys[6], and -7 the one in softKeys[7].
		Pages.handleKey(-6);
		assertEquals("inf5", GameCanvas.pageName);
		Pages.drawPage(g, GameCanvas.pageName, 24, 52, 192, 200);
		assertEquals("об игре", Pages.title);
		assertEquals(2, Pages.pageType("inf5"));
		assertEquals("page://", Pages.softKeys[7][1]);
		Pages.handleKey(-6); // сюжет: первый текст игры, "назад" ведёт на inf5
		assertTrue(((String) Phone.lines().elementAt(0)).startsWith("Сюжет"));
		Pages.handleKey(-7);
		Pages.drawPage(g, GameCanvas.pageName, 24, 52, 192, 200);
		assertEquals("inf5", GameCanvas.pageName);
		Pages.handleKey(-7); // назад: стартовая страница
		// The start page depends on the activation state, so it is compared with
		// startPage(activated) rather than a fixed name.
		assertEquals(Pages.startPage(GameCanvas.activated), GameCanvas.pageName);
	}

	@Test
	public void textIsWrappedAtSpacesToTheWidthAndBrokenAtNewLines() throws Exception {
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// One pixel wider than "один два", so those two words fit and "три" wraps, while \n forces
		// "четыре" onto a third line.
		Pages.showPage("\0один два три\nчетыре", font.stringWidth("один два") + 1, 100);
		assertEquals(3, Pages.lineCount);
		assertEquals("один два", Phone.lines().elementAt(0));
		assertEquals("три", Phone.lines().elementAt(1));
		assertEquals("четыре", Phone.lines().elementAt(2));
		// With no space to break at, the word is cut where the width runs out.
		Pages.showPage("\0длинноеслово", font.stringWidth("длинное"), 100); // без пробела - по букве
		assertEquals("длинное", Phone.lines().elementAt(0));
		assertEquals("слово", Phone.lines().elementAt(1));
	}

	@Test
	public void markupSetsColourBindsKeysAndSkipsParameters() throws Exception {
		Pages.showPage("\0\4\u00C8\u0010\u0020\6ab\1\7\6cfg://\5назадтекст", 200, 100);
		assertEquals(1, Pages.lineCount);
		assertEquals("текст", Phone.lines().elementAt(0));
		assertEquals("назад", Pages.softKeys[7][0]);
		assertEquals("", Pages.softKeys[6][0]);
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		Pages.drawPage(g, "", 0, 0, 200, 100);
		int[] pixels = new int[200 * 20];
		screen.getRGB(pixels, 0, 200, 0, 0, 200, 20);
		boolean coloured = false;
		for (int i = 0; i < pixels.length; i++)
			coloured |= (pixels[i] & 0xFFFFFF) == 0xC81020;
		assertTrue(coloured);
		Pages.handleKey(-7);
		assertEquals(3, GameCanvas.state);
	}

	@Test
	public void upAndDownScrollWithinTheTextWhenNoLinkIsBound() throws Exception {
		open("help");
		// Lines that fit in the 200-pixel panel. A hundred presses of -2 must clamp at lineCount
		// minus this.
		int visible = 200 / g.getFont().getHeight();
		assertTrue(Pages.lineCount > visible);
		for (int i = 0; i < 100; i++)
			Pages.handleKey(-2);
		Field top = Pages.class.getDeclaredField("top");
		top.setAccessible(true);
		assertEquals(Pages.lineCount - visible, top.getInt(null));
		Pages.handleKey(-1);
		assertEquals(Pages.lineCount - visible - 1, top.getInt(null));
	}

	@Test
	public void linksLeadToTheirScreens() throws Exception {
		Pages.showPage("\0\1\4\7act://3\1a\1\6\7exit://\1b\1\7\27url://http://127.0.0.1/\1c", 200, 100);
		Pages.handleKey(-4);
		assertEquals(3, Options.selectedIndex);
		assertEquals(4, GameCanvas.state);
		// Each followed link changes the state, so it is set back to 2 before the next key.
		GameCanvas.state = 2;
		Pages.handleKey(-6);
		assertEquals(0, GameCanvas.state);
		GameCanvas.state = 2;
		GameCanvas.externalUrl = "";
		Pages.handleKey(-7);
		assertEquals(0, GameCanvas.state);
		assertEquals("http://127.0.0.1/", GameCanvas.externalUrl);
		GameCanvas.externalUrl = "";
	}
}
