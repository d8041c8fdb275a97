/*
 * Plays one looping audio resource at a time through a single shared player: playMedia replaces
 * whatever is playing, stopMusic releases it, and any playback failure mutes later calls by
 * setting Options.volume to 0.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Воспроизводит аудио файлы
 */
public class Music {
	private static Player player = null;

	/**
	 * Воспроизводит аудио файл
	 *
	 * @param resource - полный путь к файлу в .jar приложении
	 */
	public static void playMedia(String resource) {
		// Close the previous player first so only one track ever plays.
		if (player != null) {
			player.close();
			player = null;
		}

		try {
			if (Options.volume > 0) {
				// Воспроизводим wav
				if (resource.indexOf(".wav") == resource.length() - ".wav".length()) {
					player = Manager.createPlayer(Music.class.getResourceAsStream(resource),
					"audio/x-wav");
				}
				// Воспроизводим mid
				if (resource.indexOf(".mid") == resource.length() - ".mid".length()) {
					player = Manager.createPlayer(Music.class.getResourceAsStream(resource),
					"audio/midi");
				}

				player.realize();
				VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
				if (vc != null) {
					// Volume maps onto the 0 to 100 control level, e.g. volume 5 gives level 40.
					vc.setLevel(Options.volume * 8);
				}

				player.prefetch();
				// A loop count of -1 repeats the track until the player is closed.
				player.setLoopCount(-1);
				player.start();
			}
		} catch (Exception e) {
			// With volume at 0, later playMedia calls skip playback entirely.
			Options.volume = 0;
			stopPlayer();
		}
		System.gc();
	}

	/**
	 * Выключает программу воспроизведения аудио файла
	 */
	private static void stopPlayer() {
		try {
			if (player != null) {
				player.close();
				player = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Выключает аудио воспроизведение
	 */
	public static void stopMusic() {
		stopPlayer();
		System.gc();
	}
}
