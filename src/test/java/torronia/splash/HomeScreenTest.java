/*
 * Robolectric tests of the home-screen flows against the local promo server: the promoted-app
 * grids and their saved copies, the delayed refetch after a connectivity broadcast, link taps
 * online and offline, the privacy link, the storage permission and photo pick, My creations and
 * the exit screen. Each test starts with empty static app lists and a running server. offline()
 * removes the active network, and the NetworkInfo saved in setUp restores it. Grids are counted
 * through their adapters and tapped with performItemClick, so no layout pass is needed.
 */
package torronia.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vbl.torronia.AdManager;
import vbl.torronia.Edit_Activity;
import vbl.torronia.MyCreationActivity;
import vbl.torronia.R;
import vbl.torronia.ShareActivity;

/** Home screen, promoted apps, privacy link, photo pick, My creations, exit screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    HttpServer server;
    ConnectivityManager cm;
    NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        // The app lists are static, so they are cleared here and each test starts with no apps
        // loaded.
        MainActivity.listApps.clear();
        MainActivity.gridApps.clear();
        server = Flow.startPromoServer();
        cm = (ConnectivityManager) Flow.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so a test can go offline and later restore this same network info.
        online = cm.getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    void offline() {
        // With no active NetworkInfo, AdManager.isNetworkConnected answers false.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static int count(Activity activity, int gridId) {
        GridView grid = activity.findViewById(gridId);
        // A grid that has no adapter yet counts as 0, so a screen still waiting for its list reads
        // as empty rather than failing.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    /**
     * A null view is enough because performItemClick goes straight to the grid's item click
     * listener, with position used as both position and id.
     */
    static void tap(Activity activity, int gridId, int position) {
        ((AdapterView<?>) activity.findViewById(gridId)).performItemClick(null, position, position);
    }

    MainActivity launchFilled() throws Exception {
        MainActivity home = Flow.launch();
        // Waits until the home grid shows six apps; if they never arrive, the caller's count
        // assertion fails.
        Flow.await(() -> count(home, R.id.imgGrid) == 6);
        return home;
    }

    @Test
    public void servedListFillsHomeAndExitGridsThenSavedListsServeOffline() throws Exception {
        MainActivity home = launchFilled();
        assertEquals(6, count(home, R.id.imgGrid));
        home.onBackPressed();
        // The eight entries of the served list split into six on the home grid and two on the exit
        // screen's list.
        assertEquals(2, count(Flow.open(Exit_Ad.class, home), R.id.list_exit));

        // With the in-memory lists cleared and the device offline, the second launch can fill both
        // grids only from what the first launch saved.
        MainActivity.listApps.clear();
        MainActivity.gridApps.clear();
        offline();
        MainActivity again = Flow.launch();
        assertEquals(6, count(again, R.id.imgGrid));
        again.onBackPressed();
        Exit_Ad exit = Flow.open(Exit_Ad.class, again);
        assertEquals(2, count(exit, R.id.list_exit));
        // The device is put back online before the tap, because the next test shows that an
        // offline tap opens nothing.
        shadowOf(cm).setActiveNetworkInfo(online);
        tap(exit, R.id.list_exit, 1);
        // Position 1 on the exit list must open entry 1 of the list saved under gridPrefKey, the
        // same list that gridApps holds.
        assertEquals(MainActivity.loadAppList(exit, MainActivity.gridPrefKey).get(1).getLink(),
                shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void connectivityBroadcastRefetchesAfterFourSeconds() throws Exception {
        offline();
        MainActivity home = Flow.launch();
        assertEquals(0, count(home, R.id.imgGrid));
        shadowOf(cm).setActiveNetworkInfo(online);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Three seconds after the broadcast the grid is still empty; only once the fourth second
        // has passed does the fetch run and fill six apps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The real sleep lets a background fetch finish if one had started early, so the empty
        // count at three seconds shows that no fetch started.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(home, R.id.imgGrid));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Flow.await(() -> count(home, R.id.imgGrid) == 6);
        assertEquals(6, count(home, R.id.imgGrid));
    }

    @Test
    public void unreachableListLeavesTheGridEmpty() throws Exception {
        // With the server stopped first, the list fetch fails, so nothing is shown and nothing is
        // saved under listPrefKey.
        server.stop(0);
        MainActivity home = Flow.launch();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(home, R.id.imgGrid));
        assertNull(MainActivity.loadAppList(home, MainActivity.listPrefKey));
    }

    @Test
    public void appTapOpensItsLinkOnlineAndToastsOffline() throws Exception {
        MainActivity home = launchFilled();
        tap(home, R.id.imgGrid, 2);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // A tap on the home grid uses listApps, the same list that fills that grid.
        assertEquals(MainActivity.listApps.get(2).getLink(), open.getDataString());

        offline();
        tap(home, R.id.imgGrid, 2);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyTextOpensThePolicyOnlineOnly() throws Exception {
        MainActivity home = Flow.launch();
        home.findViewById(R.id.txtpolicy).performClick();
        assertEquals(AdManager.privacyPolicyUrl, shadowOf(home).getNextStartedActivity().getDataString());
        offline();
        home.findViewById(R.id.txtpolicy).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void pickedPhotoOpensTheEditorScaledToTheScreen() throws Exception {
        Edit_Activity editor = Flow.openEditor();
        int screenWidth = editor.getResources().getDisplayMetrics().widthPixels;
        // The 48x64 photo is scaled to the screen width with its aspect ratio kept, so the height
        // is width × 64/48; a 480-pixel-wide screen gives 640.
        assertEquals(screenWidth, MainActivity.pickedBitmap.getWidth());
        assertEquals((int) (screenWidth * (64f / 48f)), MainActivity.pickedBitmap.getHeight());
    }

    @Test
    public void storagePermissionIsAskedAndAnswered() throws Exception {
        MainActivity home = Flow.launch();
        home.findViewById(R.id.btnPV).performClick();
        // Tapping Gallery without the permission requests it with code 1, and the results below
        // reuse that code.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        String[] storage = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        home.onRequestPermissionsResult(1, storage, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(1, storage, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledOrUnreadablePickToasts() throws Exception {
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Flow.launch();
        home.findViewById(R.id.btnPV).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.btnPV).performClick();
        // A URI with no registered cursor cannot be turned into a file, which gives the error
        // toast and starts no further activity.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/gone")));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).peekNextStartedActivityForResult());
    }

    @Test
    public void myCreationsListsSavedImagesAndOpensTheShareScreen() throws Exception {
        // The folder that My creations reads; two PNG copies are put there before launch so the
        // list finds exactly two.
        File folder = new File(Environment.getExternalStorageDirectory(), AdManager.folderName);
        folder.mkdirs();
        for (String name : new String[] { "a.png", "b.png" }) {
            Files.copy(new File(Flow.photoFile(name)).toPath(), new File(folder, name).toPath());
        }
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Flow.launch();
        home.findViewById(R.id.btnMC).performClick();
        MyCreationActivity creations = Flow.open(MyCreationActivity.class, home);
        AdapterView<?> gallery = creations.findViewById(R.id.grv_mycreation);
        assertEquals(2, gallery.getAdapter().getCount());
        // While images are present, the placeholder view is hidden.
        assertEquals(View.GONE, creations.findViewById(R.id.img_mycreation).getVisibility());

        // The tap stores the chosen path in AdManager.imagePath before the share screen opens, and
        // the share screen then shows that same path.
        gallery.performItemClick(null, 1, 1);
        String path = (String) gallery.getAdapter().getItem(1);
        assertEquals(path, AdManager.imagePath);
        ShareActivity share = Flow.open(ShareActivity.class, creations);
        assertEquals(path, ((android.widget.TextView) share.findViewById(R.id.txtpath)).getText().toString());
        // The back image finishes My creations and starts no other screen.
        creations.findViewById(R.id.imgback_creation).performClick();
        assertTrue(creations.isFinishing());
    }

    @Test
    public void myCreationsShowsThePlaceholderWhenEmpty() throws Exception {
        // Built directly, with no images written in this test, so the list is empty and the
        // placeholder shows.
        MyCreationActivity creations = org.robolectric.Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(0, ((AdapterView<?>) creations.findViewById(R.id.grv_mycreation)).getAdapter().getCount());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.img_mycreation).getVisibility());
    }

    Exit_Ad openExit() throws Exception {
        MainActivity home = launchFilled();
        home.onBackPressed();
        return Flow.open(Exit_Ad.class, home);
    }

    @Test
    public void exitScreenButtonsAndAppTaps() throws Exception {
        Exit_Ad exit = openExit();
        exit.onBackPressed();
        // Back does not finish the exit screen; only the yes button below does.
        assertFalse(exit.isFinishing());

        tap(exit, R.id.list_exit, 1);
        assertEquals(MainActivity.gridApps.get(1).getLink(), shadowOf(exit).getNextStartedActivity().getDataString());

        exit.findViewById(R.id.btnno).performClick();
        Intent home = shadowOf(exit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // No goes to the home screen with FLAG_ACTIVITY_CLEAR_TOP, which clears the activities
        // above the existing home screen instead of stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        exit.findViewById(R.id.btnyes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void rateOpensTheStoreOrItsWebPageAndToastsOffline() throws Exception {
        Exit_Ad exit = openExit();
        exit.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=vbl.torronia", shadowOf(exit).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=vbl.torronia";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(exit.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checks on, starting an intent that nothing resolves throws, so the store
        // link fails and Rate falls back to the web page, which is the only intent given a
        // resolver above.
        shadowOf(Flow.app()).checkActivities(true);
        exit.findViewById(R.id.btnRate).performClick();
        assertEquals(web, shadowOf(exit).getNextStartedActivity().getDataString());

        offline();
        exit.findViewById(R.id.btnRate).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
