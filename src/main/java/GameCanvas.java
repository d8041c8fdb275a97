/*
 * Runs a phone game's single screen as a state machine in which the static state field picks what
 * paint draws and where key presses go: 1 preloads, 2 shows pages, 3 settings, 4 activation, 5
 * gameplay, 6 the end picture, and 0 stops the loop. run repaints in a loop until state drops to 0
 * or below, with a shorter frame time during play. The first paint frames show an intro animation,
 * then load all data, size the shared panel and switch to state 2. Key handlers map device codes
 * to fixed negative codes, then pass them to the helper for the current state.
 */
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class GameCanvas extends Canvas implements Runnable {
	/**
	 * Shared with other classes; read by both paint and keyPressed, so a state change takes effect
	 * on the next frame and the next key.
	 */
	public static int state = 1;
	/**
	 * Refreshed from the clip size at the start of every paint, so these stay 0 until the first
	 * frame is drawn.
	 */
	public static  int screenWidth = 0,screenHeight = 0;
	private static Image spriteSheet = null,endImage = null;
	/**
	 * Starts at 1 and is set to 0 on the first preload frame if the stored activation value does
	 * not match the expected one; it is passed to Pages.startPage to choose the first page.
	 */
	public static int activated = 1; // активация игры
	public static String externalUrl = "";
	private Timer timer = new Timer(); // канвас содержит таймер
	private TimerTask timerTask = new Ticker();
	/**
	 * Static and never reset here, so the intro animation only plays the first time the preload
	 * state is drawn after the class loads.
	 */
	private static  int introFrame = 1; // кадр анимации заставки
	public static String pageName = "";
	/**
	 * Text panel rectangle as x, y, width, height, filled once when preloading ends and reused by
	 * the page and settings screens.
	 */
	public static  int[] panelBounds = new int[4];
	/**
	 * With remapping on, each of the seven game actions becomes a fixed code from -1 to -7, so the
	 * state handlers can compare against constants whatever the device's raw codes are.
	 */
	protected final void keyPressed(int keyCode) {
		if (Options.remapKeys == 1) { // коды кнопок телефона
			if (keyCode == getKeyCode(UP))
				keyCode = -1; // -1 - вверх
			if (keyCode == getKeyCode(DOWN))
				keyCode = -2; // -2 - вниз
			if (keyCode == getKeyCode(LEFT))
				keyCode = -3; // -3 - влево
			if (keyCode == getKeyCode(RIGHT))
				keyCode = -4; // -4 - вправо
			if (keyCode == getKeyCode(FIRE))
				keyCode = -5; // -5 - огонь
			if (keyCode == getKeyCode(GAME_A))
				keyCode = -6; // -6 - GAME_A
			if (keyCode == getKeyCode(GAME_B))
				keyCode = -7; // -7 - GAME_B
		}
		// The right soft key ("отмена", GAME_B when remapped) during a load stops the load and sets
		// state to 0, which ends the run loop because it only continues while state is above 0.
		if (keyCode == -7 && HttpLoader.loading == true) {
			HttpLoader.loading = false;
			externalUrl = "";
			state = 0; // выходим из игры при нажатии на кнопку отмены загрузки
		}
		// Screen 1 ignores keys; on screen 6 any key leaves the end picture and reopens the start
		// page chosen by the activated flag.
		switch (state) { // в зависимости от состояния игры разные действия при нажатиях
		case 1: // предзагрузочная
			break;
		case 2: // основная
			// Keys are dropped while Pages is busy, so presses made during a page change are lost,
			// not queued.
			if (Pages.busy== false)
				Pages.handleKey(keyCode);
			break;
		case 3: // настройки
			Options.handleKey(keyCode);
			break;
		case 4: // активация
			KeypadScreen.handleKey(keyCode);
			break;
		case 5: // игровая
			PlayScreen.onCommand(keyCode);
			break;
		case 6: // экран конца игры
			pageName = Pages.startPage(activated).intern();
			Pages.mode = 2;
			state = 2;
			break;
		default:
			break;
		}
		// PlayScreen.heldKey always holds the last key pressed, whatever the state, and keyReleased clears
		// it to 0.
		PlayScreen.heldKey = keyCode;
	}
	/**
	 * Uses the same mapping as keyPressed so that a held key reaches PlayScreen with the same code
	 * as its first press.
	 */
	protected final void keyRepeated(int keyCode) {
		if (Options.remapKeys == 1) { // коды кнопок телефона
			if (keyCode == getKeyCode(UP))
				keyCode = -1; // -1 - вверх
			if (keyCode == getKeyCode(DOWN))
				keyCode = -2; // -2 - вниз
			if (keyCode == getKeyCode(LEFT))
				keyCode = -3; // -3 - влево
			if (keyCode == getKeyCode(RIGHT))
				keyCode = -4; // -4 - вправо
			if (keyCode == getKeyCode(FIRE))
				keyCode = -5; // -5 - огонь
			if (keyCode == getKeyCode(GAME_A))
				keyCode = -6; // -6 - GAME_A
			if (keyCode == getKeyCode(GAME_B))
				keyCode = -7; // -7 - GAME_B
		}
		// Outside the game screen, held keys are ignored; inside it they keep PlayScreen.heldKey set so
		// movement continues.
		if (state == 5)
			PlayScreen.heldKey = keyCode;
	}
	/**
	 * Clears the held key whichever key was released, so releasing one of two held keys also stops
	 * the other.
	 */
	protected final void keyReleased(int key) {
			PlayScreen.heldKey = 0;
	}
	public final void run() {
		// The timer task runs every 120 ms on the timer's own thread, alongside this loop.
		timer.schedule(timerTask, 120, 120);
		state = 1;
		while (state > 0) {
			repaint();
			serviceRepaints();
			// Outside play each frame waits 20 ms after painting; during play the wait is 50 -
			// configLevel*5 ms, so configLevel 4 gives 30 ms and a faster game.
			if (state != 5) try {
				Thread.sleep(20);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			if (state == 5) { // в игровой задержка зависит от настройки скорости
			try {
				Thread.sleep(50-(PlayScreen.configLevel*5));
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			}
		}
	}
	protected final void paint(Graphics graphics) {
		// The clip size is used as the screen size, so all layout follows whatever area the
		// platform asks to repaint.
		screenWidth = graphics.getClipWidth();
		screenHeight = graphics.getClipHeight();
		// Music only plays in states 5 and 6; any other state stops it while volume is on.
		if (Options.volume > 0 && (state < 5 || state > 6)) Music.stopMusic();
		Font normalFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		graphics.setFont(normalFont);
		// A null sheet means it must be reloaded; clearing endImage here means the end screen
		// loads its picture again on its next visit.
		if (spriteSheet == null) {
			try {
				endImage = null;
				spriteSheet = Image.createImage("/scr.png");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// стандартный фон
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		int key2y = 55; // отступ нижней кнопки от края
		// On screens 300 pixels tall or less the bottom button sits 10 pixels lower.
		if (screenHeight <= 300) {
			key2y = 45;
		}

		// стандартные элементы кнопок действия
		if (state > 1 && state != 5) {
			// Border tiles go every 120 pixels between the two corner buttons; at width 240 none
			// are drawn, at width 360 one is drawn at x = 120.
			for (int i = 120; i < screenWidth - 120; i += 120) // обводка
				graphics.drawRegion(spriteSheet, 48 + 8, 0, 128, 32, Sprite.TRANS_MIRROR, i, 0, Graphics.TOP | Graphics.LEFT);
			graphics.drawRegion(spriteSheet, 0, 0, 120, 32, 0, 1, 0, Graphics.TOP | Graphics.LEFT); // левая кнопка действия
			graphics.drawRegion(spriteSheet, 120, 0, 120, 32, 0,
					screenWidth, 0, Graphics.TOP | Graphics.RIGHT); // правая кнопка действия
			graphics.drawRegion(spriteSheet, 240, 0, 46, 40, 0, screenWidth / 2, screenHeight
					- key2y + 1, Graphics.TOP | Graphics.HCENTER); // нижняя кнопка
			graphics.drawRegion(spriteSheet, 0, 32, 106, 26, 0, screenWidth / 2, screenHeight
					- key2y - 1, Graphics.BOTTOM | Graphics.HCENTER); // нижняя кнопка
		}

		switch (state) {
		case 1: // загрузка основных ресурсов
			// Both strings are interned, so the reference test acts as a content check.
			if (activated == 1 && Options.read("activation", "", 0, 48).intern() != Options.keyFor(Options.keySlot).intern()) // если ключ активации не совпадает
				activated = 0;
			// For frames 1 to 47 the bottom button is drawn in growing slices, capped at 11 pixels
			// from frame 11 on; the heavy loading starts only once introFrame reaches 48.
			if (introFrame > 0 && introFrame < 48)
			{
				final int displayFrames = 11;
				int currentFrame = introFrame;
				if (currentFrame>displayFrames)
					currentFrame = displayFrames;
				graphics.drawRegion(spriteSheet, 0, 32, 106, currentFrame + 3, 0,
						screenWidth/2, screenHeight
								- key2y - 11, Graphics.BOTTOM | Graphics.HCENTER); // нижняя кнопка
				graphics.drawRegion(spriteSheet, 0, 58 - (currentFrame), 106, currentFrame, 0, screenWidth / 2,
						screenHeight - key2y - 10, Graphics.TOP | Graphics.HCENTER); // нижняя кнопка
				introFrame++;
			} else {
				graphics.drawRegion(spriteSheet, 0, 32, 106, 26, 0, screenWidth / 2, screenHeight
						- key2y - 1, Graphics.BOTTOM | Graphics.HCENTER); // нижняя кнопка
				// Options are read and applied before any data, and the page index is loaded
				// before the start page is chosen below.
				Options.load();
				Options.apply();
				Pages.loadIndex("/dat/pages.ind"); //загрузка файла индекса страниц
				GameDataLoader.loadSmallImages();
				GameDataLoader.loadSetData();
				GameDataLoader.loadPictures();
				GameDataLoader.loadAnimations();
				GameDataLoader.loadPlatforms();
				GameDataLoader.loadMaps();
				GameDataLoader.loadObjects();
				GameDataLoader.loadDialogs();
				// When less than a tenth of the heap is free, a garbage collection is requested
				// and the thread waits 60 ms before going on.
				if (Runtime.getRuntime().freeMemory() < Runtime.getRuntime()
						.totalMemory() / 10) {
					System.gc();
					try {
						Thread.sleep(60);
					} catch (InterruptedException e3) {
						e3.printStackTrace();
					}
				} // если мало памяти то собираем мусор
				panelBounds[0] = 16;
				panelBounds[1] = 48;
				// A 16-pixel margin on each side and 48 above and 24 below the panel; a 240x320
				// screen gives width 208 and height 248.
				panelBounds[2] = screenWidth - (panelBounds[0] << 1);
				panelBounds[3] = screenHeight - panelBounds[1] - 24;
				pageName = Pages.startPage(activated).intern(); // читаем с которой нужно начать
				Pages.mode = 2;
				// Once state is 2, later frames skip this branch, so the loading above runs only
				// once.
				state = 2;
			}
			try {
				// This wait adds to the 20 ms wait in run, so preload frames take at least 40 ms.
				Thread.sleep(20);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			break;
		case 2: // основной режим
			// Page types 0 and 1 always show the default title; other types keep the title set by
			// Pages.
			if (Pages.pageType(pageName) <= 1)
				Pages.title = GameDataLoader.defaultTitle;
			if (Pages.title.length() > 0) {
				// рисуем заголовок страницы
				graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
						Font.STYLE_BOLD, Font.SIZE_SMALL));
				graphics.setColor(175, 168, 144);
				// Drawn twice, light then dark one pixel up and left, giving the title a raised
				// look.
				graphics.drawString(Pages.title, screenWidth / 2, 16 - normalFont.getHeight() / 2, Graphics.TOP
						| Graphics.HCENTER);
				graphics.setColor(0x46, 0x46, 0x2f);
				graphics.drawString(Pages.title, screenWidth / 2 - 1, 16 - normalFont.getHeight() / 2 - 1,
						Graphics.TOP | Graphics.HCENTER);
			}
			if (Pages.busy == false)
			{
				// The framed panel is drawn for text pages, and on any screen narrower than 240
				// pixels for every page type.
				if (Pages.pageType(pageName) > 1 || screenWidth < 240) { // если это текстовая страница
					graphics.setColor(0x46, 0x46, 0x2f);
					graphics.drawRect(panelBounds[0] - 8, panelBounds[1] - 8, panelBounds[2] + 16,
							panelBounds[3] + 16);
					graphics.setColor(175, 168, 144);
					graphics.drawRect(panelBounds[0] - 9, panelBounds[1] - 9, panelBounds[2] + 16,
							panelBounds[3] + 16);
					graphics.setColor(0x6f, 0x76, 0x5b);
					graphics.fillRect(panelBounds[0] - 8, panelBounds[1] - 8, panelBounds[2] + 16,
							panelBounds[3] + 16);
					graphics.setColor(175, 168, 144);
					graphics.fillRect(panelBounds[0] + 1, panelBounds[1] + 1, panelBounds[2],
							panelBounds[3]);
					graphics.setColor(40, 40, 24);
					graphics.fillRect(panelBounds[0] - 1, panelBounds[1] - 1, panelBounds[2],
							panelBounds[3]);
					graphics.setColor(0x46, 0x46, 0x2f);
					graphics.fillRect(panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3]);
				}
				// а тут рисуем текст страницы
				Pages.drawPage(graphics, pageName, panelBounds[0] + 8, panelBounds[1] + 4, panelBounds[2] - 16,
						panelBounds[3] - normalFont.getHeight());
			}

			// This needs pageName to have at least 3 characters. The infoText check compares
			// references, so it works only when both strings are the same instance.
			if (pageName.substring(0,3).toLowerCase().intern() == "inf" && Options.infoText != "00") { // на странице inf рисуем строку в правом верхнем углу
				graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				graphics.setColor(0);
				graphics.drawString(Options.infoText, screenWidth, 1, Graphics.TOP | Graphics.RIGHT);
				graphics.setColor(200, 200, 200);
				graphics.drawString(Options.infoText, screenWidth - 1, 0, Graphics.TOP | Graphics.RIGHT);
			}

			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));

			graphics.setColor(200, 200, 200);
			// Soft key labels come from rows 6 and 7 of Pages.softKeys, left and right.
			graphics.drawString(Pages.softKeys[6][0], 4, screenHeight - 1, Graphics.BOTTOM
					| Graphics.LEFT);
			graphics.drawString(Pages.softKeys[7][0], screenWidth - 4, screenHeight - 1, Graphics.BOTTOM
					| Graphics.RIGHT);
			// During a download the right label is covered and replaced with a cancel label,
			// matching the -7 handling in keyPressed.
			if (HttpLoader.loading) {
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, screenHeight - normalFont.getHeight() + 1, screenWidth,
						normalFont.getHeight());
				graphics.setColor(200, 200, 200);
				graphics.drawString("отмена", screenWidth - 4, screenHeight - 1, Graphics.BOTTOM
						| Graphics.RIGHT);
			}
			break;
		case 3: // рисуем настройки
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			graphics.setColor(175, 168, 144);
			graphics.drawString("настройки", screenWidth / 2, 16 - normalFont.getHeight() / 2, Graphics.TOP
					| Graphics.HCENTER);
			graphics.setColor(0x46, 0x46, 0x2f);
			graphics.drawString("настройки", screenWidth / 2 - 1, 16 - normalFont.getHeight() / 2 - 1,
					Graphics.TOP | Graphics.HCENTER);
			graphics.setColor(0x46, 0x46, 0x2f);
			graphics.drawRect(panelBounds[0] - 8, panelBounds[1] - 8, panelBounds[2] + 16,
					panelBounds[3] + 16);
			graphics.setColor(175, 168, 144);
			graphics.drawRect(panelBounds[0] - 9, panelBounds[1] - 9, panelBounds[2] + 16,
					panelBounds[3] + 16);
			graphics.setColor(0x6f, 0x76, 0x5b);
			graphics.fillRect(panelBounds[0] - 8, panelBounds[1] - 8, panelBounds[2] + 16,
					panelBounds[3] + 16);
			graphics.setColor(175, 168, 144);
			graphics.fillRect(panelBounds[0] + 1, panelBounds[1] + 1, panelBounds[2],
					panelBounds[3]);
			graphics.setColor(40, 40, 24);
			graphics.fillRect(panelBounds[0] - 1, panelBounds[1] - 1, panelBounds[2],
					panelBounds[3]);
			graphics.setColor(0x46, 0x46, 0x2f);
			graphics.fillRect(panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3]);
			// The settings screen draws the same framed panel as text pages, then Options draws
			// its items inside it.
			Options.paint(graphics);
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			graphics.setColor(200, 200, 200);
			graphics.drawString("помощь", 4, screenHeight - 1, Graphics.BOTTOM
					| Graphics.LEFT);
			graphics.drawString("ок", screenWidth * 2 / 3, screenHeight - 1, Graphics.BOTTOM
					| Graphics.HCENTER);
			break;
		case 4: // режим активации
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			// The heading is shown only while nothing has been typed, so it does not clash with
			// the typed digits.
			if (KeypadScreen.text.length() == 0)
			{
			graphics.setColor(175, 168, 144);
			graphics.drawString("ваш номер", screenWidth / 2, 16 - normalFont.getHeight() / 2, Graphics.TOP
					| Graphics.HCENTER);
			graphics.setColor(0x46, 0x46, 0x2f);
			graphics.drawString("ваш номер", screenWidth / 2 - 1, 16 - normalFont.getHeight() / 2 - 1,
					Graphics.TOP | Graphics.HCENTER);
			}
			KeypadScreen.paint(graphics,screenWidth);
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			graphics.setColor(175, 168, 144);
			graphics.drawString("Введите ваш", screenWidth / 2, normalFont.getHeight() * 10, Graphics.TOP
					| Graphics.HCENTER);
			graphics.drawString("номер телефона", screenWidth / 2, normalFont.getHeight() * 11, Graphics.TOP
					| Graphics.HCENTER);

			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			graphics.setColor(200, 200, 200);
			graphics.drawString("очистить", 4, screenHeight - 1, Graphics.BOTTOM
					| Graphics.LEFT);
			graphics.drawString("далее", screenWidth - 4, screenHeight - 1, Graphics.BOTTOM
					| Graphics.RIGHT);
			break;
		case 5: // рисуем игровую сцену
			PlayScreen.paint(graphics);
			// The HUD is skipped when setValues[22] is 1 or 2, when a dialog is open, or when the
			// menu is open; && binds before ||, so the range test is one condition.
			if (GameDataLoader.setValues[22] != 0 && GameDataLoader.setValues[22]<3 || PlayScreen.dialogIndex>=0 || PlayScreen.menuOpen)
			break;
			graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			graphics.setColor(0, 0, 0);
			// Three black copies offset left, right and down, then a light copy on top, outline
			// the title so it reads over any scene.
			graphics.drawString(SpriteRenderer.title, screenWidth / 2-1, 0  , Graphics.TOP
					| Graphics.HCENTER);
			graphics.drawString(SpriteRenderer.title, screenWidth / 2+1, 0  , Graphics.TOP
					| Graphics.HCENTER);
			graphics.drawString(SpriteRenderer.title, screenWidth / 2, 1 , Graphics.TOP
					| Graphics.HCENTER);
			graphics.setColor(220, 220, 220);
			graphics.drawString(SpriteRenderer.title, screenWidth / 2, 0 , Graphics.TOP
					| Graphics.HCENTER);
			// Draws setValues[0] - 1 icons 8 pixels apart from x = 2; a value of 3 gives icons at
			// x = 2 and x = 10, and 1 or less gives none.
			for (int i = 0; i < GameDataLoader.setValues[0]-1; i++)
				graphics.drawRegion(spriteSheet, 48+58, 32, 8, 10, 0, 2 + 8*i, normalFont
						.getHeight(), Graphics.TOP | Graphics.LEFT);

			graphics.setColor(0, 0, 0);
			graphics.fillRect(2, normalFont.getHeight()*2, 8, 52);
			graphics.setColor(220, 220, 220);
			// The bar fills upward from the bottom of a 52-pixel box at half the bonus value; a
			// bonus of 100 gives a 50-pixel fill starting 1 pixel below the box top.
			graphics.fillRect(3, normalFont.getHeight()*2+(51-(PlayScreen.bonus/2)), 6, PlayScreen.bonus/2);

			for (int i = 1; i < 4; i++) {
				graphics.setColor(0, 0, 0);
				graphics.drawString(Integer.toString(GameDataLoader.setValues[i + 5]), screenWidth - 3, normalFont.getHeight() * i + 1, Graphics.TOP
						| Graphics.RIGHT);

				graphics.setColor(220, 220, 220);
				graphics.drawString(Integer.toString(GameDataLoader.setValues[i + 5]), screenWidth - 2, normalFont.getHeight() * i, Graphics.TOP
						| Graphics.RIGHT);
			}
			// When the zoom hint does not apply, the left soft key is labelled to move on instead.
			if (GameDataLoader.setValues[22]<=2 && PlayScreen.gameState == 1) { // подсказка по кнопке
				// The hint names the zoom a press would switch to: "x2" at zoom 1 and "x1" at
				// zoom 2.
				if (PlayScreen.gameState == 1 && Options.scale == 1) {
					graphics.setColor(0, 0, 0);
					graphics.drawString("x2", 4+1, screenHeight, Graphics.BOTTOM
							| Graphics.LEFT);
					graphics.setColor(220, 220, 220);
					graphics.drawString("x2", 4, screenHeight - 1, Graphics.BOTTOM
							| Graphics.LEFT);
				}
				if (PlayScreen.gameState == 1 && Options.scale == 2) {
					graphics.setColor(0, 0, 0);
					graphics.drawString("x1", 4+1, screenHeight, Graphics.BOTTOM
							| Graphics.LEFT);
					graphics.setColor(220, 220, 220);
					graphics.drawString("x1", 4, screenHeight - 1, Graphics.BOTTOM
							| Graphics.LEFT);
				}
			} else {
				graphics.setColor(0, 0, 0);
				graphics.drawString("далее", 4+1, screenHeight, Graphics.BOTTOM
						| Graphics.LEFT);
				graphics.setColor(220, 220, 220);
				graphics.drawString("далее", 4, screenHeight - 1, Graphics.BOTTOM
						| Graphics.LEFT);
			}

            graphics.setColor(0, 0, 0);
            graphics.drawString("меню", screenWidth - 3, screenHeight, Graphics.BOTTOM
                    | Graphics.RIGHT);

			graphics.setColor(220, 220, 220);
			graphics.drawString("меню", screenWidth - 4, screenHeight - 1, Graphics.BOTTOM
					| Graphics.RIGHT);
			break;
		case 6:
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			// Only gameState 0 and 2 load a picture; any other value leaves endImage as it was.
			switch (PlayScreen.gameState) {
			case 0:
				// endImage is loaded only once per visit to the end screen, and which file is used
				// depends on PlayScreen.gameState at that first frame: 0 gives end.png, 2 gives win.png,
				// any other value leaves endImage null.
				if (endImage == null) {
					try {
						// Clearing the sheet makes the next paint reload it at the top, and that
						// reload also clears endImage.
						spriteSheet = null;
						endImage = Image.createImage("/dat/end.png");
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				break;
			case 2:
				if (endImage == null) {
					try {
						spriteSheet = null;
						endImage = Image.createImage("/dat/win.png");
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				break;
			default: break;
			}

			graphics.drawImage(endImage, screenWidth/2,screenHeight/2, Graphics.VCENTER
					| Graphics.HCENTER);
			break;
		default:
			break;
		}
		// Drawn last so the loading bar sits over whatever the current state painted.
		if (HttpLoader.loading)
			HttpLoader.drawLoadingBar(graphics, screenWidth, screenHeight); // рисуем загруз бар
	}
}
