import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Выкачивает файл из инета
 */
public final class HttpLoader {
    public static String url = null; // путь к странице
    public static boolean loading = false; // скачивает ли сейчас фаил

    /**
     * Read by drawLoadingBar while fetchText updates them.
     */
    private static String statusText = "";
    private static int progress = 0;
    private static HttpConnection connection = null;
    private static InputStream inputStream = null;

    /**
     * Рисует индикатор загрузки
     *
     * @param g - холст для отрисовки
     * @param width  - шырина поля игры
     * @param height - высота поля игры
     */
    public static void drawLoadingBar(Graphics g, int width, int height) {
        int loadSize;

        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);

        loadSize = font.stringWidth("чтение данных");
        if (loadSize < 100) // заглужка, для большего размера полосы
        {
            loadSize = 100; // минимальная ширина полосы
        }
        // The box gets one font height of margin on each side. For example, text 80 px wide with a
        // 12 px font gives 100 + 24 = 124.
        loadSize = loadSize + (font.getHeight() << 1);

        /* рисуем цвет подложки */
        g.setColor(175, 168, 144);
        g.fillRect(width / 2 - loadSize / 2 - 1, height / 2 - font.getHeight() - 1,
                loadSize + 1, (font.getHeight() << 1) + 1);
        g.setColor(70, 70, 47);
        g.fillRect(width / 2 - loadSize / 2 + 1, height / 2 - font.getHeight() + 1,
                loadSize, font.getHeight() << 1);
        g.setColor(111, 118, 91);
        g.drawRect(width / 2 - loadSize / 2, height / 2 - font.getHeight(),
                loadSize, font.getHeight() << 1);
        g.setColor(0x28, 0xb4, 0xf0);
        // The track is fixed at 100 px, centred on the screen, so progress 0..100 is the fill
        // width in pixels.
        g.fillRect(width / 2 - 50, height / 2 - (font.getHeight() / 4) * 3, progress, font.getHeight() / 2);
        g.setColor(111, 118, 91);
        g.drawRect(width / 2 - 50, height / 2 - (font.getHeight() / 4) * 3, 100, font.getHeight() / 2);

        g.setColor(0xaf, 0xa8, 0x90);

        g.drawString(statusText, width / 2, GameCanvas.screenHeight / 2 - font.getHeight() / 4, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Закрывает потоки
     *
     * @return TRUE, если продключения были закрыты
     */
    public static boolean closeStreams() {
        // Fields are nulled only after a successful close. If the stream close fails, the
        // connection is left open and false is returned.
        boolean disconnected = true;

        // закрываем входящий поток
        if (inputStream != null) {
            try {
                inputStream.close(); // закрываем входящий поток данных
                inputStream = null; // отчищаем поток
            } catch (Exception connException) // при ошибке
            {
                disconnected = false;
            }
        }

        // закрываем соединение
        if (connection != null && disconnected == true) {
            try {
                connection.close(); // закрываем соединение
                connection = null; // отчищаем соединение
            } catch (Exception connException) // при ошибке
            {
                disconnected = false;
            }
        }

        return disconnected;
    }

    /**
     * Загружет фаил из инета
     *
     * @return - строка в виде текста из файла в инете
     */
    public static String fetchText() {
        int count = 0; // номер текущего символа
        int charVal; // считанный символ
        int totalLength; // размер файла
        final StringBuffer sb = new StringBuffer();

        /* Открываем сеть для загрузки данных */
        progress = 0; // сбрасываем прогресс
        statusText = "подключение"; // устанавливаем статус
        try {
            connection = (HttpConnection) Connector.open(HttpLoader.url);
            connection.setRequestMethod(HttpConnection.GET);
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                statusText = "ошибка: " + Integer.toString(connection.getResponseCode());
                throw new IOException(statusText);
            }
            inputStream = connection.openInputStream(); // открываем входящий поток
            statusText = "чтение данных"; // устанавливаем статус
            totalLength = (int) connection.getLength();

            // читаем посимвольно, обновляя прогресс
            while ((charVal = inputStream.read()) != -1) {
                // Bytes 192..255 become U+0410..U+044F (192 + 848 = 1040). Every other byte passes
                // through unchanged.
                sb.append((char) (charVal >= 192 ? charVal + 848 : charVal)); // 192..255 - кириллица
                // This is computed before count grows, so the last byte of a 200-byte body gives
                // 199 * 100 / 200 = 99.
                progress = count * 100 / totalLength; // управляем прогрессом загрузки
                count++;
            }
            closeStreams(); // Закрываем потоки
        } catch (IOException ioE) {
            // On any IOException the caller gets an empty string, and statusText holds the reason.
            sb.setLength(0); // при ошибке очищаем прочитанное
            if (!statusText.startsWith("ошибка")) // код ответа сервера остаётся на экране
                statusText = "нет Inet'a";
        } finally {
            // After a normal read, closeStreams has already nulled both fields, so this runs only
            // after an error or a failed close.
            if (connection != null || inputStream != null) // если поток открыт
            {
                try {
                    closeStreams(); // закрываем его
                } catch (Exception d) {
                }
            }
        }
        return sb.toString();
    }
}
