import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Страницы: индекс страниц, разметка текста, отрисовка, переходы по ссылкам
 * и запросы в сеть.
 * Разметка текста: '\0' - начало страницы; '\4', r, g, b - цвет текста;
 * '\1', k, n, ссылка из n знаков, m, надпись из m знаков - ссылка на кнопке -k;
 * '\6', a, b - два знака параметров; '\n' - новая строка.
 * Ссылки: page://ИМЯ (page:// - стартовая страница), text://1, text://2,
 * cfg://, act://N, game://new, game://, exit://, url://АДРЕС
 */
public final class Pages {
	public static String title = ""; // заголовок страницы
	public static int mode = 0; // 2 - загрузить страницу при следующей отрисовке
	public static boolean busy = false; // страница загружается или размечается
	public static int lineCount = 0; // количество строк размеченной страницы
	public static String[][] softKeys = { { "", "" }, { "", "" }, { "", "" }, { "", "" },
			{ "", "" }, { "", "" }, { "", "" }, { "", "" } }; // {надпись, ссылка} кнопки -k
	public static int[] slots = new int[8];
	public static int[][] unlocks = new int[8][1];

	private static String[] names = new String[0]; // индекс страниц
	private static int[] types = null;
	private static String[] titles = null;
	private static String[] texts = null;
	private static Vector lines = new Vector(); // размеченные строки
	private static Vector colors = new Vector(); // цвет каждой строки
	private static int top = 0; // первая видимая строка
	private static int visible = 1; // сколько строк помещается

	/**
	 * Читает индекс страниц: имя, тип, заголовок и текст каждой
	 */
	public static void loadIndex(String path) {
		DataInputStream stream = new DataInputStream(Pages.class.getResourceAsStream(path));
		try {
			// count is one byte, so there are at most 255 pages. Name and title lengths are one
			// byte each.
			int count = stream.read();
			names = new String[count];
			types = new int[count];
			titles = new String[count];
			texts = new String[count];
			for (int i = 0; i < count; i++) {
				names[i] = readText(stream, stream.read());
				types[i] = stream.read();
				titles[i] = readText(stream, stream.read());
				// The text length is two bytes, low byte first. Bytes 0x10 then 0x02 give 16 + 512
				// = 528 chars.
				texts[i] = readText(stream, stream.read() + (stream.read() << 8));
			}
		} catch (Exception ex) {
			// A broken index is only logged.
			System.err.println("ERROR in pages.ind " + ex);
		} finally {
			try {
				stream.close();
			} catch (Exception ex) {
			}
		}
		System.gc();
	}

	private static String readText(DataInputStream stream, int length) throws IOException {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int amount = stream.read();
			// Bytes 192..255 become U+0410..U+044F, the Cyrillic letters А..я, since 192 + 848 =
			// 1040. Every other byte becomes the char with the same code.
			if (amount >= 192 && amount <= 255) {
				amount += 848;
			}
			buffer.append((char) amount);
		}
		return buffer.toString();
	}

	private static int find(String name) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return i;
		// Returns -1 when no page has this name.
		return -1;
	}

	/**
	 * Имя стартовой страницы: для активированной игры или для демо
	 */
	public static String startPage(int activated) {
		return activated == 1 ? "menu" : "demo";
	}

	/**
	 * Тип страницы: 0 и 1 - заголовок игры без рамки, 2 и выше - свой заголовок в рамке
	 */
	public static int pageType(String name) {
		int i = find(name);
		// An unknown name counts as type 2, a framed page with its own title.
		return i >= 0 ? types[i] : 2;
	}

	/**
	 * Рисует страницу с места прокрутки; при mode 2 сначала загружает её из индекса
	 */
	public static void drawPage(Graphics g, String name, int x, int y, int w, int h) {
		Font font = g.getFont();
		// Layout runs once per mode 2 request, not on every frame. An unknown name keeps the old
		// title and shows an empty page.
		if (mode == 2) {
			int i = find(name);
			if (i >= 0)
				title = titles[i];
			layout(i >= 0 ? texts[i] : "", font, w);
			mode = 0;
		}
		// visible is recomputed from the height on every draw and bounds the scrolling in
		// handleKey.
		visible = h / font.getHeight();
		for (int i = top; i < lines.size() && i < top + visible; i++) {
			g.setColor(((Integer) colors.elementAt(i)).intValue());
			g.drawString((String) lines.elementAt(i), x, y + (i - top) * font.getHeight(),
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Размечает данный текст страницы вместо текущей
	 */
	public static void showPage(String text, int w, int h) {
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		layout(text, font, w);
		visible = h / font.getHeight();
	}

	/**
	 * Разбивает текст на строки шириной w, читает цвета и ссылки
	 */
	private static void layout(String text, Font font, int w) {
		// busy is true while the lines and soft keys are rebuilt.
		busy = true;
		lines.removeAllElements();
		colors.removeAllElements();
		// Soft keys come only from the new text, so the links of the previous page are cleared.
		for (int k = 0; k < 8; k++) {
			softKeys[k][0] = "";
			softKeys[k][1] = "";
		}
		top = 0;
		// The default colour 0xAFA890 is (175, 168, 144), the same grey as the unselected settings
		// rows.
		int color = 0xAFA890;
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\0': // начало страницы
				break;
			case '\4': // цвет
				// The three chars after '\4' are red, green and blue, each 0..255.
				color = (text.charAt(i + 1) << 16) + (text.charAt(i + 2) << 8) + text.charAt(i + 3);
				i += 3;
				break;
			case '\1': { // ссылка на кнопке
				int k = text.charAt(i + 1);
				int n = text.charAt(i + 2);
				int m = text.charAt(i + 3 + n);
				softKeys[k][1] = text.substring(i + 3, i + 3 + n);
				softKeys[k][0] = text.substring(i + 4 + n, i + 4 + n + m);
				// This skips k, n, the link, m and the label, and the loop's i++ steps past the
				// label. With n = 7 and m = 5, 16 chars are consumed in all, counting the marker.
				i += 3 + n + m;
				break;
			}
			case '\6': // параметры
				// The two parameter chars are skipped and not used here.
				i += 2;
				break;
			case '\n':
				lines.addElement(line.toString());
				colors.addElement(new Integer(color));
				line.setLength(0);
				break;
			default:
				line.append(c);
				if (font.stringWidth(line.toString()) > w) { // переносим по последнему пробелу
					String s = line.toString();
					// The line breaks at the last space. With no space, or only one at the start,
					// the last char alone moves to the next line.
					int cut = s.lastIndexOf(' ');
					if (cut <= 0)
						cut = s.length() - 1;
					lines.addElement(s.substring(0, cut));
					colors.addElement(new Integer(color));
					line.setLength(0);
					// trim drops the space the line was broken at.
					line.append(s.substring(cut).trim());
				}
			}
		}
		// Text without a final '\n' still keeps its last line.
		if (line.length() > 0) {
			lines.addElement(line.toString());
			colors.addElement(new Integer(color));
		}
		lineCount = lines.size();
		busy = false;
	}

	/**
	 * Идёт по ссылке на нажатой кнопке, иначе вверх/вниз прокручивают страницу
	 */
	public static void handleKey(int key) {
		// A link on keys -1..-7 takes priority over scrolling, so a page with a link on -1 or -2
		// cannot scroll with that key. Entry 0 is never reached from a key.
		if (key < 0 && key > -8 && softKeys[-key][1].length() > 0) {
			follow(softKeys[-key][1]);
			return;
		}
		if (key == -1 && top > 0)
			top--;
		// top stays within 0..lineCount - visible, so a page shorter than the panel does not
		// scroll.
		if (key == -2 && top < lineCount - visible)
			top++;
	}

	private static void follow(String link) {
		String target = link.substring(link.indexOf("://") + 3);
		if (link.startsWith("page://")) {
			GameCanvas.pageName = (target.length() > 0 ? target : startPage(GameCanvas.activated)).intern();
			mode = 2;
		}
		if (link.startsWith("text://"))
			showPage(target.equals("1") ? GameDataLoader.pageLinkA : GameDataLoader.pageLinkB,
					GameCanvas.panelBounds[2] - 16, GameCanvas.panelBounds[3]);
		if (link.startsWith("cfg://"))
			GameCanvas.state = 3;
		if (link.startsWith("act://")) {
			Options.selectedIndex = Integer.parseInt(target);
			GameCanvas.state = 4;
		}
		if (link.startsWith("game://")) {
			if (target.equals("new") || SpriteRenderer.tileMap == null || PlayScreen.gameState != 1) { // новая игра
				GameDataLoader.loadSetData();
				GameDataLoader.loadPlatforms();
				GameDataLoader.loadObjects();
				GameDataLoader.loadSmallImages();
				Options.scale = 1;
				PlayScreen.gameState = 1;
				PlayScreen.loadLevel(GameDataLoader.setValues[3]);
			}
			// Music starts on both paths.
			Music.playMedia("/dat/music.mid");
			GameCanvas.state = 5;
		}
		if (link.startsWith("exit://"))
			GameCanvas.state = 0;
		if (link.startsWith("url://")) {
			GameCanvas.externalUrl = target;
			GameCanvas.state = 0;
		}
	}

	/**
	 * Запрос в сеть "GETPAGE:адрес": страница качается в отдельном потоке
	 */
	public static void request(String command) {
		// Only the first ':' splits, so "GETPAGE:a:b" gives the URL "a:b".
		HttpLoader.url = command.substring(command.indexOf(':') + 1);
		new Thread(new ActivationTask()).start();
	}
}
