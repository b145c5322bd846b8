/*
 * Drives the photo editor under Robolectric: each test opens it on a picked photo through
 * Flow.openEditor, clicks its views and checks the shown bitmap, visibilities, toasts, dialogs and
 * started intents. touch and doubleTap build raw MotionEvents so stickers are moved through their
 * own touch handling, and answer presses a button on the delete dialog, then idles the main
 * looper. Tests share state with the app through static fields such as MainActivity.pickedBitmap,
 * Edit_Activity.sourceBitmap and the AdManager fields, which they read or set directly.
 */
package vbl.torronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import torronia.splash.Flow;
import torronia.splash.MainActivity;

/** Editor tools, stickers, save and share, from a photo picked on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Throws ClassCastException if the drawable is not a BitmapDrawable, and NullPointerException
     * if there is none.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void rotateFlipBarsHintAndBack() throws Exception {
        Edit_Activity editor = Flow.openEditor();
        ImageView image = editor.findViewById(R.id.main_img);
        Bitmap picked = shown(image);
        assertSame(MainActivity.pickedBitmap, picked);

        // A left quarter turn swaps the sides: a 40x30 pick shows as 30x40.
        editor.findViewById(R.id.img_leftr).performClick();
        assertEquals(picked.getHeight(), shown(image).getWidth());
        assertEquals(picked.getWidth(), shown(image).getHeight());
        // Left once then right twice nets one right turn, so the sides stay swapped.
        editor.findViewById(R.id.img_rightr).performClick();
        editor.findViewById(R.id.img_rightr).performClick();
        assertEquals(picked.getHeight(), shown(image).getWidth());

        // Each flip must give a new bitmap of the same width, not change the shown one in place.
        for (int flipButton : new int[] { R.id.img_hflip, R.id.img_vflip }) {
            Bitmap before = shown(image);
            editor.findViewById(flipButton).performClick();
            assertNotSame(before, shown(image));
            assertEquals(before.getWidth(), shown(image).getWidth());
        }
        assertNull(editor.flip(picked, 3));

        View bar = editor.findViewById(R.id.ll_edit), stickers = editor.findViewById(R.id.gview_Emogies);
        editor.findViewById(R.id.img_edit).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        editor.findViewById(R.id.img_sticor).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, stickers.getVisibility());
        editor.findViewById(R.id.img_sticor).performClick();
        assertEquals(View.GONE, stickers.getVisibility());
        // Two more presses show and then hide the bar, so img_edit toggles rather than only
        // opening it.
        editor.findViewById(R.id.img_edit).performClick();
        editor.findViewById(R.id.img_edit).performClick();
        assertEquals(View.GONE, bar.getVisibility());

        editor.findViewById(R.id.img_ok).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.hint).getVisibility());
        // Back must also release the static sourceBitmap, which the square screen reads as well.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.isFinishing());
        assertNull(Edit_Activity.sourceBitmap);
    }

    /**
     * Builds one pointer per x,y pair, with ids 0, 1 and so on; an odd last value is dropped. Down
     * time is always 0, so only the event time spaces gestures, and for ACTION_POINTER_DOWN the
     * caller ORs in the pointer index.
     */
    static void touch(View view, long time, int action, float... xy) {
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Each tap is held 50 ms and the second comes 100 ms after the first up, inside the platform's
     * default 300 ms double-tap timeout.
     */
    static void doubleTap(View view, long time) {
        touch(view, time, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, time + 50, MotionEvent.ACTION_UP, 5, 5);
        touch(view, time + 150, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, time + 200, MotionEvent.ACTION_UP, 5, 5);
    }

    /**
     * The looper is idled so work posted by the button click has run before the caller asserts.
     */
    static AlertDialog answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to Delete ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void stickersAreAddedMovedScaledRotatedAndDeleted() throws Exception {
        Edit_Activity editor = Flow.openEditor();
        editor.findViewById(R.id.img_sticor).performClick();
        AdapterView<?> gallery = editor.findViewById(R.id.gview_Emogies);
        assertEquals(AdManager.emojiIds.length, gallery.getAdapter().getCount());
        gallery.performItemClick(null, 0, 0);
        gallery.performItemClick(null, 1, 1);
        android.view.ViewGroup layer = editor.findViewById(R.id.rl_mov);
        assertEquals(2, layer.getChildCount());
        View dragged = layer.getChildAt(0), pinched = layer.getChildAt(1);

        // The sticker follows the finger's travel: 30 - 10 = 20 in x and 50 - 10 = 40 in y.
        touch(dragged, 0, MotionEvent.ACTION_DOWN, 10, 10);
        touch(dragged, 20, MotionEvent.ACTION_MOVE, 30, 50);
        touch(dragged, 40, MotionEvent.ACTION_UP, 30, 50);
        assertEquals(20f, dragged.getTranslationX(), 0.01);
        assertEquals(40f, dragged.getTranslationY(), 0.01);

        touch(pinched, 0, MotionEvent.ACTION_DOWN, 0, 0);
        // Fingers 10 px apart at 0° become 20 px apart at 90°, so scale is 20 / 10 = 2 and
        // rotation is 90.
        touch(pinched, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 10, 0);
        touch(pinched, 20, MotionEvent.ACTION_MOVE, 0, 0, 0, 20);
        assertEquals(2f, pinched.getScaleX(), 0.01);
        assertEquals(90f, pinched.getRotation(), 0.01);
        // A fresh second-finger down must reset the baseline: (-10,1) lies at 174.29° and (-10,-1)
        // at -174.29°, so 101.42 = 90 + 11.42 holds only if that jump across ±180° counts as the
        // short 11.42° turn.
        touch(pinched, 30, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, -10, 1);
        touch(pinched, 40, MotionEvent.ACTION_MOVE, 0, 0, -10, -1);
        assertEquals(101.42f, pinched.getRotation(), 0.01);

        doubleTap(dragged, 1000);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, layer.getChildCount());
        // Starting at 5000 ms keeps these taps from pairing with the first double tap's.
        doubleTap(dragged, 5000);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, layer.getChildCount());
        assertSame(pinched, layer.getChildAt(0));
    }

    @Test
    public void saveWritesTheImageAndTheShareScreenShowsThatFile() throws Exception {
        Edit_Activity editor = Flow.openEditor();
        // A plain file takes the folder's name, so the folder cannot be made and the save fails.
        File folder = new File(Environment.getExternalStorageDirectory(), AdManager.folderName);
        assertTrue(folder.createNewFile());
        // Earlier starts are cleared so the check below sees only what this click started.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.save).performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Deleting it lets the next save make the real folder.
        assertTrue(folder.delete());

        editor.findViewById(R.id.save).performClick();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        View photo = editor.findViewById(R.id.main_img);
        // Comparing "WxH" strings shows both sides at once on failure.
        assertEquals(photo.getWidth() + "x" + photo.getHeight(), file.getWidth() + "x" + file.getHeight());
        Intent scan = shadowOf(Flow.app()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());

        ShareActivity share = Flow.open(ShareActivity.class, editor);
        assertEquals(saved[0].getPath(), ((TextView) share.findViewById(R.id.txtpath)).getText().toString());
        assertNotNull(shown((ImageView) share.findViewById(R.id.ivshareimage)));
    }

    @Test
    public void shareToAppsThatAreOrAreNotInstalledMoreAndHome() throws Exception {
        // Set before the screen is built, since the send checked below uses this path.
        AdManager.imagePath = Flow.photoFile("shared.png");
        ShareActivity share = org.robolectric.Robolectric.buildActivity(ShareActivity.class).setup().get();
        // Robolectric's package manager starts with no other apps, so img_fb finds no target.
        share.findViewById(R.id.img_fb).performClick();
        assertEquals("Sorry You have No Application Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(share.getPackageManager()).installPackage(instagram);
        share.findViewById(R.id.img_instagram).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals(Uri.fromFile(new File(AdManager.imagePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.img_more).performClick();
        Intent more = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", more.getType());
        assertNull(more.getPackage());

        share.findViewById(R.id.img_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
