/*
 * Checks the settings screen, record storage, and the install number with its key and code. Before
 * each test, the settings and screen state are reset so that each handleKey sequence starts from
 * known values. The selected row is private and is not reset, so every test first moves to row 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

/** Records, the install number and its key, and the settings screen. */
public class OptionsTest {
	@Before
	public void setUp() {
		Phone.on();
		GameCanvas.state = 3;
		GameCanvas.activated = 0;
		Options.volume = 8;
		Options.remapKeys = 0;
		Options.speed = 5;
	}

	/**
	 * Feeds the keys to Options.handleKey in the given order.
	 */
	private static void keys(int... keys) {
		for (int i = 0; i < keys.length; i++)
			Options.handleKey(keys[i]);
	}

	@Test
	public void settingsChosenOnTheScreenSurviveALoadAfterSaving() {
		// The two ups reach row 0 from any row. Volume goes from 8 to 10, and it is saved as the
		// char '0'+10, which load turns back into 10 by subtracting '0'. Speed goes from 5 to 4.
		keys(-1, -1, -4, -4, -2, -4, -2, -3, -5); // громкость +2, клавиши вкл, скорость -1, ок
		assertEquals(2, GameCanvas.state);
		assertEquals(2, Pages.mode);
		assertEquals(Pages.startPage(0), GameCanvas.pageName);
		// Saving calls apply, which copies the speed into configLevel.
		assertEquals(4, PlayScreen.configLevel);
		Options.volume = 0;
		Options.remapKeys = 0;
		Options.speed = 9;
		Options.load();
		assertEquals(10, Options.volume);
		assertEquals(1, Options.remapKeys);
		assertEquals(4, Options.speed);
		// Load always replaces the info text with the install number.
		assertEquals(Integer.toString(Options.keySlot), Options.infoText);
	}

	@Test
	public void valuesStayWithinTheirRangesAndLeftSoftOpensHelp() {
		keys(-1, -1, -3, -3, -3, -3, -3, -3, -3, -3, -3); // громкость не ниже 0
		assertEquals(0, Options.volume);
		// Fourteen steps right from 0 stop at the maximum of 12.
		keys(-4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4);
		assertEquals(12, Options.volume);
		// Three downs from row 0 stop at row 2. Six steps right from speed 5 are clamped at 9.
		keys(-2, -2, -2, -4, -4, -4, -4, -4, -4);
		assertEquals(9, Options.speed);
		keys(-3, -3, -3, -3, -3, -3, -3, -3, -3, -3);
		assertEquals(1, Options.speed);
		keys(-6);
		assertEquals("help", GameCanvas.pageName);
		assertEquals(2, GameCanvas.state);
	}

	@Test
	public void aRecordReadsBackAsWrittenOrGivesTheDefault() {
		// Nothing was ever written to the "empty" store, so read falls back to the default.
		assertEquals("нет", Options.read("empty", "нет", 0, 48));
		Options.saveRecord("test", "abc", 1, 48);
		assertEquals("abc", Options.read("test", "", 0, 48));
		// setRecord replaces the whole record, so the shorter value reads back as "x", not "xbc".
		Options.saveRecord("test", "x", 1, 48);
		assertEquals("x", Options.read("test", "", 0, 48));
		// The static initializer saved the install number when the class was first loaded.
		assertEquals(Integer.toString(Options.keySlot), Options.read("slot", "", 0, 48)); // номер установки сохранён
	}

	@Test
	public void theKeyAndTheCodeFollowTheInstallNumber() {
		assertEquals(Options.keyFor(Options.keySlot), Options.keyFor(Options.keySlot));
		assertFalse(Options.keyFor(Options.keySlot).equals(Options.keyFor(Options.keySlot + 1)));
		// getCode pads a one-digit index to two characters.
		assertEquals("03" + Options.keySlot, Options.getCode(3));
		assertEquals("12" + Options.keySlot, Options.getCode(12));
	}
}
