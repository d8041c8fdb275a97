import java.io.PrintStream;

/**
 * Обращения к виртуальной машине: сборка мусора и поток ошибок
 */
public final class UnDemo {
	public static final PrintStream err = System.err; // поток ошибок

	/**
	 * Просит виртуальную машину собрать мусор
	 */
	public static void gc() {
		System.gc();
	}
}
