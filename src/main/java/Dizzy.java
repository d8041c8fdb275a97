import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 *  Класс приложения, инициализиурет игровое поле и настройки
 */
public class Dizzy extends MIDlet {
    private GameCanvas gc;  // поле игры

    /**
     *  Создаёт поле игры
     */
    public void startApp() {
        gc = new GameCanvas(); // создаём поле игры
        Display.getDisplay(this).setCurrent(gc); // говорим телефону, что работаем с ним
        gc.setFullScreenMode(true);  // просим телефон разрешить рисовать на весь экран
        // run() is called directly, not started on a new thread, so every step below runs only
        // after the game loop returns.
        gc.run(); // запускаем отрисовку поля игры
        Options.load(); // игра завершена, достаём настройки
        Music.stopMusic();  // и выключаем звук
        if (GameCanvas.externalUrl != "") // если задан адрес для внешнего запроса...
        {
            try {
                platformRequest(GameCanvas.externalUrl); // то запускаем внешнюю программу для этого
            } catch (Exception e) // при неудаче..
            {
                // A failed external request is dropped and the app still shuts down.
                GameCanvas.externalUrl = ""; // просто отчищаем путь
            }
        }
        try {
            Thread.sleep(40); // спим процессор
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // startApp ends the app itself, so no MIDlet state survives past this point.
        destroyApp(true); // и выключаем приложение
    }

    /**
     *  Вызывается при приостановке приложения
     */
    public void pauseApp() {
    }

    /**
     *  Закрывает приложение
     *  @param unconditional - безусловное завершение
     */
    public void destroyApp(boolean unconditional) {
        notifyDestroyed(); // оповещаем телефон, что приложение завершило работу
        System.gc(); // даём подсказку виртуальной машине JVM начать сборку мусора
    }
}
