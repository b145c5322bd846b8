package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import scheduling.Scheduler;

import loading.Loader;

import callback.Callback;

/**
 * Holds a handler bound to the main looper together with a loader,
 * a scheduler and a callback.
 */
public final class MainDispatcher {

    private final Handler mainHandler;
    private final Loader loader;
    private final Scheduler scheduler;
    private final Callback callback;

    public MainDispatcher(Loader loader, Scheduler scheduler, Callback callback) {
        // Uses the main looper explicitly, so posted work runs on the UI thread whichever thread
        // constructs this dispatcher.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.loader = loader;
        this.scheduler = scheduler;
        this.callback = callback;
    }

}
