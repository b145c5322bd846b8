/*
 * Checks that a MainDispatcher built off the main thread still binds its handler to the main
 * looper. The dispatcher is built on a worker thread from empty Loader, Scheduler and Callback
 * stubs. Any throwable from construction is stored in place of the dispatcher, so the failure
 * shows up on the test thread rather than dying with the worker.
 */
package app.dispatch;

import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import callback.Callback;
import loading.Loader;
import scheduling.Scheduler;

/** The dispatcher is built on any thread and posts to the main looper. */
@RunWith(RobolectricTestRunner.class)
public class MainDispatcherTest {

    @Test
    public void builtOnABackgroundThreadItHoldsTheMainLooper() throws Exception {
        AtomicReference<Object> built = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                built.set(new MainDispatcher(new Loader() { }, new Scheduler() { }, new Callback() { }));
            } catch (Throwable failure) {
                built.set(failure);
            }
        });
        worker.start();
        worker.join();
        // The handler is read by its field name mainHandler, so renaming that field breaks this
        // test.
        Handler handler = ReflectionHelpers.getField(built.get(), "mainHandler");
        assertSame(Looper.getMainLooper(), handler.getLooper());
    }
}
