/*
 * Test helpers that drive the app as a user does: they start the promo server, launch the launcher
 * activity, follow a started intent into the next activity, pump the main looper until a condition
 * holds, and fake a gallery pick backed by a real PNG file. openEditor chains these in the order
 * the app needs: storage permission first, then the home screen, the Gallery tap, the pick result
 * and finally the editor that the pick starts.
 */
package torronia.splash;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import promo.PromoServer;
import vbl.torronia.Edit_Activity;

/** Walks the app as a user does, from the launcher on; shared by the tests. */
public class Flow {

    public static HttpServer startPromoServer() throws Exception {
        // Serves the files under stubs/promo on the same port that AdManager's default list and
        // policy URLs use.
        return PromoServer.start(8765, new File("stubs/promo"));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity the launcher intent resolves to, as the launcher does. */
    public static MainActivity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(launcher, 0);
        // Only the first match is used, so the manifest must resolve the launcher intent to a
        // MainActivity, or the cast below throws.
        Class<?> cls = Class.forName(found.get(0).activityInfo.name);
        return (MainActivity) Robolectric.buildActivity(cls.asSubclass(Activity.class), launcher).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Consumes the next started intent; if nothing was started, next is null and this line
        // throws NullPointerException instead of the AssertionError.
        if (!next.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("started " + next);
        }
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, sleeping 25 ms and draining the main looper each round so that
        // background work can post its results. After about five seconds it returns quietly even
        // if done never held, leaving the caller's assertion to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The gallery's answer for a picked file: the MediaStore row that holds its path. */
    public static Intent pickResult(String path) {
        Uri uri = Uri.parse("content://gallery/images/1");
        // Every query on this URI gets a cursor whose first row exists and whose every column
        // holds path, whatever column is asked for.
        shadowOf(app().getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return path; }
            @Override public void close() { }
        });
        return new Intent().setData(uri);
    }

    /** A real 48x64 PNG of the app's own art, copied to a file. */
    public static String photoFile(String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        // Files.copy refuses an existing target, so each name can be used only once per test.
        Files.copy(new File("src/main/res/drawable-nodpi/d_back3.png").toPath(), file.toPath());
        return file.getPath();
    }

    /** Home screen, Gallery with storage granted, a photo picked: the editor it opens. */
    public static Edit_Activity openEditor() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = launch();
        home.findViewById(vbl.torronia.R.id.btnPV).performClick();
        // The Gallery tap must have started an activity for result, and that request is answered
        // with its own intent so the request code matches.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, pickResult(photoFile("picked.png")));
        return open(Edit_Activity.class, home);
    }
}
