package callback;

/**
 * Handed to app.dispatch.MainDispatcher together with the other two parts.
 */
public interface Callback {
}
