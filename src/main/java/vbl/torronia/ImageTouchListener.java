/*
 * Transforms a view in place through its translation, scale and rotation properties as touches
 * arrive, and consumes every event. ACTION_DOWN starts a drag measured in raw screen coordinates.
 * A second finger switches to pinch and twist, measured from the vector between the first two
 * pointers. State between events lives in the listener's fields, so one instance attached to two
 * views would mix their gestures.
 */
package vbl.torronia;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves the touched view: one finger drags it, two fingers scale it by the change of their
 * distance and rotate it by the angle between the old and new finger vectors. A double tap asks
 * the DeleteListener, if one is set, to delete the view by its id.
 */
public class ImageTouchListener implements View.OnTouchListener {

	public interface DeleteListener {
		void onDeleteRequested(int id);
	}

	private DeleteListener deleteListener;
	private float lastX, lastY;
	private boolean dragging;
	private float lastSpan;
	private Vector2D lastVector;
	/**
	 * -1 means there is no earlier tap to pair with; it is reset after a delete so that a third
	 * quick tap starts a new pair.
	 */
	private long lastDownTime = -1;

	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	private static Vector2D fingerVector(MotionEvent event) {
		Vector2D vector = new Vector2D();
		vector.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
		return vector;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down that comes within the platform double-tap timeout of the previous down is a
			// double tap; with a 300 ms timeout, downs 150 ms apart delete the view and nothing is
			// dragged.
			if (deleteListener != null && lastDownTime >= 0
					&& event.getEventTime() - lastDownTime <= ViewConfiguration.getDoubleTapTimeout()) {
				lastDownTime = -1;
				deleteListener.onDeleteRequested(view.getId());
				return true;
			}
			lastDownTime = event.getEventTime();
			lastX = event.getRawX();
			lastY = event.getRawY();
			dragging = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The span and vector become baselines for the moves that follow, and dragging stops
			// so the first finger no longer pans the view.
			lastSpan = fingerVector(event).length();
			lastVector = fingerVector(event);
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2 && lastVector != null) {
				Vector2D vector = fingerVector(event);
				float span = vector.length();
				// Scale is multiplied by the span ratio: fingers moving from 100 to 150 px apart
				// take a scale of 1.0 to 1.5. A zero baseline span is skipped to avoid dividing by
				// zero.
				if (lastSpan > 0) {
					view.setScaleX(view.getScaleX() * span / lastSpan);
					view.setScaleY(view.getScaleY() * span / lastSpan);
				}
				lastSpan = span;
				// The angle turned since the last move is added to the rotation, and the new
				// vector then becomes the baseline.
				view.setRotation(view.getRotation() + Vector2D.angleBetween(lastVector, fingerVector(event)));
				lastVector = fingerVector(event);
			} else if (dragging) {
				view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
				view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left behind may not be the first one, so dragging waits for a new touch.
			lastVector = null;
			break;
		}
		return true;
	}
}
