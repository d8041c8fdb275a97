import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Настройки игры: записи в памяти телефона, ключ активации и экран настроек
 */
public final class Options {
	public static int volume = 8; // громкость музыки 0..12, 0 - выключена
	public static int remapKeys = 0; // 1 - игровые действия переводятся в коды кнопок
	public static int speed = 5; // скорость игры 1..9
	public static int scale = 1; // масштаб: 1 - клетки по 8 пикселей, 2 - по 16
	public static int selectedIndex = 0; // выбранный способ активации
	public static String infoText = "00"; // строка в углу страниц inf, "00" - ничего
	public static int keySlot; // номер установки
	private static int row = 0; // выбранная строка экрана настроек

	static { // номер установки создаётся при первом запуске и сохраняется
		String slot = read("slot", "", 0, 48);
		if (slot.length() == 0) {
			// 10000 + nextInt(90000) keeps the number at exactly five digits, 10000..99999.
			slot = Integer.toString(10000 + new Random().nextInt(90000));
			saveRecord("slot", slot, 1, 48);
		}
		keySlot = Integer.parseInt(slot);
	}

	/**
	 * Читает первую запись хранилища
	 * @param name - имя хранилища
	 * @param def - значение, если записи нет
	 * @param offset - с какого символа читать
	 * @param max - сколько символов читать не больше
	 */
	public static String read(String name, String def, int offset, int max) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, false);
			byte[] data = rs.getRecord(1);
			rs.closeRecordStore();
			// The length is clipped to what the record holds. A 3-byte record read with offset 0
			// and max 48 gives 3 chars.
			return new String(data, offset, Math.min(max, data.length - offset));
		} catch (Exception e) { // хранилища или записи нет
			return def;
		}
	}

	/**
	 * Сохраняет запись в хранилище
	 * @param name - имя хранилища
	 * @param value - сохраняемая строка
	 * @param id - номер записи
	 * @param max - сколько символов сохранять не больше
	 */
	public static void saveRecord(String name, String value, int id, int max) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			byte[] data = (value.length() > max ? value.substring(0, max) : value).getBytes();
			while (rs.getNumRecords() < id) // заводим записи до нужного номера
				rs.addRecord(null, 0, 0);
			// Record ids start at 1. setRecord replaces the whole record, so a shorter value
			// leaves no old tail.
			rs.setRecord(id, data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			// A failure is only logged; the caller gets no sign of it.
			System.err.println("ERROR in record " + name + " " + e);
		}
	}

	/**
	 * Ключ активации для номера установки
	 */
	public static String keyFor(int n) {
		// Long arithmetic is needed because 99999 * 48271 is about 4.8e9, past the int range. The
		// result stays below 2147483647 and is written in base 36.
		return Long.toString(((long) n * 48271L + 12345L) % 2147483647L, 36);
	}

	/**
	 * Код способа активации: два знака способа и номер установки
	 */
	public static String getCode(int i) {
		// i below 10 gets a leading zero. With slot 12345, i = 3 gives "0312345" and i = 12 gives
		// "1212345".
		return (i < 10 ? "0" : "") + i + keySlot;
	}

	/**
	 * Достаёт сохранённые настройки
	 */
	public static void load() {
		String s = read("options", "", 0, 48);
		// The record holds one char per value, stored as '0' + value. Volume 12 is stored as '0' +
		// 12, which is not a digit but reads back as 12. A record shorter than 3 chars keeps the
		// defaults.
		if (s.length() >= 3) {
			volume = s.charAt(0) - '0';
			remapKeys = s.charAt(1) - '0';
			speed = s.charAt(2) - '0';
		}
		// Every load replaces the corner text with the install number.
		infoText = Integer.toString(keySlot);
	}

	/**
	 * Вводит настройки в действие
	 */
	public static void apply() {
		PlayScreen.configLevel = speed;
	}

	/**
	 * Рисует строки настроек внутри панели, выбранную - красным
	 */
	public static void paint(Graphics g) {
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(font);
		String[] rows = { "музыка: " + (volume == 0 ? "выкл" : Integer.toString(volume)),
				"клавиши: " + (remapKeys == 1 ? "вкл" : "выкл"),
				"скорость: " + speed };
		for (int i = 0; i < 3; i++) {
			if (i == row) g.setColor(220, 64, 64); else g.setColor(175, 168, 144);
			g.drawString((i == row ? "< " + rows[i] + " >" : rows[i]),
					GameCanvas.panelBounds[0] + GameCanvas.panelBounds[2] / 2,
					GameCanvas.panelBounds[1] + 8 + i * font.getHeight() * 2, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Кнопки экрана настроек: вверх/вниз - строка, влево/вправо - значение,
	 * огонь или правая - сохранить, левая - помощь
	 */
	public static void handleKey(int key) {
		// Key codes: -1 up, -2 down, -3 left, -4 right. row stays within 0..2 and keeps its value
		// between visits to this screen.
		if (key == -1 && row > 0) row--;
		if (key == -2 && row < 2) row++;
		if (key == -3 || key == -4) {
			int step = (key == -3) ? -1 : 1;
			if (row == 0) volume = Math.max(0, Math.min(12, volume + step));
			if (row == 1) remapKeys = 1 - remapKeys;
			if (row == 2) speed = Math.max(1, Math.min(9, speed + step));
		}
		if (key == -5 || key == -7) { // ок
			// The record is saved in the format load reads: three chars, for volume, keys and
			// speed.
			saveRecord("options", "" + (char) ('0' + volume) + (char) ('0' + remapKeys) + (char) ('0' + speed), 1, 48);
			// apply runs before leaving so the chosen speed takes effect.
			apply();
			GameCanvas.pageName = Pages.startPage(GameCanvas.activated).intern();
			Pages.mode = 2;
			GameCanvas.state = 2;
		}
		if (key == -6) { // помощь
			GameCanvas.pageName = "help";
			Pages.mode = 2;
			GameCanvas.state = 2;
		}
	}
}
