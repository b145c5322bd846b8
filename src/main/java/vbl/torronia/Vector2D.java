package vbl.torronia;

import android.graphics.PointF;

public class Vector2D extends PointF {

	public void normalize() {
		float mag = (float) Math.sqrt(x * x + y * y);
		x /= mag;
		y /= mag;
	}

	/**
	 * Signed angle in degrees from a to b, from -180 to 180. Both arguments are normalized in place.
	 */
	public static float angleBetween(Vector2D a, Vector2D b) {
		a.normalize();
		b.normalize();

		float degrees = (float) (180f / Math.PI * (Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x)));
		return (degrees + 540f) % 360f - 180f;
	}

}
