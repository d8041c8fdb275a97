import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/** The activation keypad: digits, the cells chosen with the arrows and fire, CLS. */
public class KeypadTest {
	@Test
	public void theKeypadBuildsAndClearsTheNumber() {
		Graphics g = Phone.screen().getGraphics();
		// text is static, so the test clears it first.
		KeypadScreen.text = "";
		// 49 and 50 are the key codes of '1' and '2'.
		KeypadScreen.handleKey(49); // цифра сразу вводится, курсор на ней
		KeypadScreen.handleKey(-4);
		// Each move is painted before fire picks the cell.
		KeypadScreen.paint(g, 240);
		KeypadScreen.handleKey(-5);
		KeypadScreen.handleKey(-2); // ряд ниже: буква C
		KeypadScreen.paint(g, 240);
		KeypadScreen.handleKey(-5);
		assertEquals("12C", KeypadScreen.text);
		KeypadScreen.handleKey(-2);
		KeypadScreen.handleKey(-2);
		for (int i = 0; i < 4; i++)
			KeypadScreen.handleKey(-4); // на CLS
		KeypadScreen.paint(g, 240);
		KeypadScreen.handleKey(-5);
		assertEquals("", KeypadScreen.text);
	}
}
