import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** The test phone: MicroEmulator without a window, a 240 x 320 screen, records in memory. */
final class Phone {
	private static Common common;

	/**
	 * Builds the emulator once. Without a running game it installs an idle Dizzy, so images and
	 * records can load.
	 */
	static synchronized void on() {
		if (common == null)
			setUp();
		// Keeps a MIDlet started by startMidlet from being replaced.
		if (!(MIDletBridge.getCurrentMIDlet() instanceof Dizzy)) { // для картинок и записей, не запущен
			MIDletBridge.setThreadMIDletContext(new MIDletContext());
			MIDletBridge.setCurrentMIDlet(new Dizzy());
		}
	}

	private static void setUp() {
		EmulatorContext context = new EmulatorContext() {
			private final DisplayComponent component = new NoUiDisplayComponent();
			private final InputMethod input = new J2SEInputMethod();
			private final DeviceDisplay display = new J2SEDeviceDisplay(this);
			private final FontManager fonts = new J2SEFontManager();
			public DisplayComponent getDisplayComponent() { return component; }
			public InputMethod getDeviceInputMethod() { return input; }
			public DeviceDisplay getDeviceDisplay() { return display; }
			public FontManager getDeviceFontManager() { return fonts; }
			public InputStream getResourceAsStream(String name) { return Phone.class.getResourceAsStream(name); }
			// Returning false means no URL is ever opened.
			public boolean platformRequest(String url) { return false; }
		};
		common = new Common(context);
		// Record stores live in memory and the device is 240 x 320, matching screen().
		common.initParams(new ArrayList(Arrays.asList("--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", "240", "320", "Dizzy")),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
				J2SEDevice.class);
	}

	/** Starts the MIDlet as the phone does; startApp runs the game loop until the MIDlet ends. */
	static Thread startMidlet() {
		on();
		MIDletBridge.setThreadMIDletContext(null); // дальше текущий - запущенный
		Thread midlet = new Thread() {
			public void run() {
				// initMIDlet blocks in the game loop, hence its own thread; the caller gets
				// control back at once.
				common.initMIDlet(true);
			}
		};
		midlet.start();
		return midlet;
	}

	static GameCanvas canvas() {
		return (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	/** Presses and releases a key on the running MIDlet's screen, then lets a few frames pass. */
	static void press(int key) throws InterruptedException {
		GameCanvas canvas = canvas();
		canvas.keyPressed(key);
		// The pause lets the game loop run while the key is down before it is released.
		Thread.sleep(100);
		canvas.keyReleased(key);
		Thread.sleep(100);
	}

	/**
	 * Polls up to 100 times, 50 ms apart, and gives up after about 5 s with false instead of
	 * throwing.
	 */
	static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (condition.call())
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** The lines of the page Pages has laid out. */
	static java.util.Vector lines() throws Exception {
		// A private static field, read each call, so it reflects the latest layout.
		java.lang.reflect.Field f = Pages.class.getDeclaredField("lines");
		f.setAccessible(true);
		return (java.util.Vector) f.get(null);
	}

	/** A screen-sized picture to draw on, the size GameCanvas takes from its clip. */
	static Image screen() {
		on();
		// Set by hand because nothing paints a canvas here.
		GameCanvas.screenWidth = 240;
		GameCanvas.screenHeight = 320;
		return Image.createImage(240, 320);
	}
}
