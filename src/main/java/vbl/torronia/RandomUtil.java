/*
 * Draws a random int in min..max inclusive, so min 3 and max 5 draws 3, 4 or 5.
 */
package vbl.torronia;

import java.util.Random;

public class RandomUtil {

	private static final Random random = new Random();

	/**
	 * A random int from min to max, both included.
	 */
	public static int nextInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
