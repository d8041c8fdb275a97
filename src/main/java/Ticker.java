import java.util.TimerTask;

/**
 * Игровые часы: каждые 120 мс двигают платформы и объекты и проверяют
 * столкновения, пока открыта игровая сцена и не выполняется скрипт
 */
final class Ticker extends TimerTask {
	public final void run() {
		// Nothing moves unless state is 5 and no script runs. Platforms move before objects, and
		// collisions are checked last.
		if (GameCanvas.state == 5 && !ObjectManager.executing) {
			PlayScreen.updateSprites(); // двигаем платформы
			ObjectManager.moveObjects(); // двигаем объекты
			ObjectManager.resolveCollisions(); // скрипты столкновений
		}
	}
}
