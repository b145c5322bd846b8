/*
 * Opens each effect screen from the editor and checks how it changes the working image and hands
 * it back. GPU effects are checked through the filter object a preview view holds, read by
 * reflection, while the preset filters are checked on real pixel values. Input and output go
 * through static fields: AdManager.sharedBitmap feeds the screens, and Edit_Activity.mainImage is
 * the editor view that Done writes to. Most tests begin with fromEditor, and pressAndRelease and
 * doneAndBack check the compare, Done and Back buttons that the screens share.
 */
package vbl.torronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vbl.torronia.EditorTest.shown;
import static vbl.torronia.EditorTest.touch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import torronia.splash.Flow;

/** The square, GPU effects, preset filters and adjust screens, opened from the editor. */
@RunWith(RobolectricTestRunner.class)
public class EffectScreensTest {

    /**
     * The screen's button is clicked on a fresh editor before Flow.open is called with it.
     */
    static <T extends Activity> T fromEditor(int button, Class<T> screen) throws Exception {
        Edit_Activity editor = Flow.openEditor();
        editor.findViewById(button).performClick();
        return Flow.open(screen, editor);
    }

    /**
     * ReflectionHelpers throws if the view has no field named filter.
     */
    static Object filterOf(View gpuImageView) {
        return ReflectionHelpers.getField(gpuImageView, "filter");
    }

    /**
     * Holding compare shows image1; releasing makes it INVISIBLE, not GONE, so it keeps its place
     * in the layout.
     */
    static void pressAndRelease(View compare, View original) {
        touch(compare, 0, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, original.getVisibility());
        touch(compare, 10, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.INVISIBLE, original.getVisibility());
    }

    /** Done hands the screen's result to the editor; Back leaves the editor's image alone. */
    static void doneAndBack(Activity screen, int done, Bitmap result) {
        // A 3x3 bitmap that no screen produces marks the editor's image, so Back is seen to leave
        // it and Done to replace it; both buttons are clicked on the same screen instance, Back
        // first.
        Bitmap other = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        Edit_Activity.mainImage.setImageBitmap(other);
        screen.findViewById(R.id.back).performClick();
        assertSame(other, shown(Edit_Activity.mainImage));
        screen.findViewById(done).performClick();
        assertSame(result, shown(Edit_Activity.mainImage));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void effectsScreenThumbnailsFilterSliderCompareAndDone() throws Exception {
        EffectsActivity effects = fromEditor(R.id.img_effect, EffectsActivity.class);
        for (int i = 1; i <= 25; i++) {
            // Ids are found by name, so a missing e1..e25 id gives 0, a null view and a
            // NullPointerException.
            View button = effects.findViewById(effects.getResources().getIdentifier("e" + i, "id", "vbl.torronia"));
            assertEquals(206, ((BitmapDrawable) button.getBackground()).getBitmap().getWidth());
        }
        View preview = effects.findViewById(R.id.gpuimage);
        SeekBar slider = effects.findViewById(R.id.seek);
        effects.findViewById(R.id.e1).performClick();
        assertTrue(filterOf(preview) instanceof GPUImageSepiaFilter);
        assertEquals(View.GONE, slider.getVisibility());

        effects.findViewById(R.id.e12).performClick();
        Object vignette = filterOf(preview);
        assertTrue(vignette instanceof GPUImageVignetteFilter);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // Progress 35 sets vignetteStart to 35 / 100 = 0.35.
        slider.setProgress(35);
        assertEquals(0.35f, (float) ReflectionHelpers.getField(vignette, "vignetteStart"), 0.001);
        // A second click on e12 must keep the filter object rather than build a new one.
        effects.findViewById(R.id.e12).performClick();
        assertSame(vignette, filterOf(preview));

        effects.findViewById(R.id.e2).performClick();
        assertTrue(filterOf(preview) instanceof GPUImageHueFilter);
        assertEquals(View.GONE, slider.getVisibility());

        pressAndRelease(effects.findViewById(R.id.compare), effects.findViewById(R.id.image1));
        doneAndBack(effects, R.id.done, AdManager.sharedBitmap);
    }

    static void touchBar(SeekBar bar, int progress) {
        // setProgress from code does not call the start and stop callbacks, so they are called
        // around it to act like a user's drag.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void adjustBarsEachBakeTheLastResultAndSetTheirFilter() throws Exception {
        CBSSActivity adjust = fromEditor(R.id.brightness, CBSSActivity.class);
        ViewGroup preview = adjust.findViewById(R.id.rel);
        View first = preview.getChildAt(0);
        assertSame(AdManager.sharedBitmap, shown((ImageView) first));

        touchBar(adjust.findViewById(R.id.coseek), 80);
        // Each finished drag puts a new view at child 0, so the previous one is replaced rather
        // than refiltered.
        View contrasted = preview.getChildAt(0);
        assertNotSame(first, contrasted);
        assertTrue(filterOf(contrasted) instanceof GPUImageContrastFilter);
        // Contrast is progress / 50 here: 80 / 50 = 1.6.
        assertEquals(1.6f, (float) ReflectionHelpers.getField(filterOf(contrasted), "contrast"), 0.001);

        touchBar(adjust.findViewById(R.id.brseek), 25);
        View brightened = preview.getChildAt(0);
        assertNotSame(contrasted, brightened);
        assertTrue(filterOf(brightened) instanceof GPUImageBrightnessFilter);
        assertEquals(-0.5f, (float) ReflectionHelpers.getField(filterOf(brightened), "brightness"), 0.001);
        SeekBar contrast = adjust.findViewById(R.id.coseek);
        // 1.2 = (50 + 10) / 50 means the contrast bar was back at 50 after the brightness drag; at
        // 80 it would be 90 / 50 = 1.8.
        touchBar(contrast, contrast.getProgress() + 10);
        assertEquals(1.2f, (float) ReflectionHelpers.getField(filterOf(preview.getChildAt(0)), "contrast"), 0.001);

        pressAndRelease(adjust.findViewById(R.id.compare), adjust.findViewById(R.id.image1));
        doneAndBack(adjust, R.id.done, AdManager.sharedBitmap);
    }

    /**
     * Only the top is clamped, and Color.rgb sets alpha 255, so the check assumes an opaque source
     * pixel and a positive add.
     */
    static int channelsPlus(int color, int add) {
        return Color.rgb(Math.min(255, Color.red(color) + add), Math.min(255, Color.green(color) + add),
                Math.min(255, Color.blue(color) + add));
    }

    @Test
    public void presetsChangeThePixelsAndE0Restores() throws Exception {
        Effect_Activity presets = fromEditor(R.id.img_gpueffect, Effect_Activity.class);
        ImageView image = presets.findViewById(R.id.img_effectimg);
        int source = AdManager.sharedBitmap.getPixel(4, 4);
        assertSame(AdManager.sharedBitmap, shown(image));

        presets.findViewById(R.id.e5).performClick();
        // e5 adds 30 to each channel: (100, 240, 20) would become (130, 255, 50).
        assertEquals(channelsPlus(source, 30), shown(image).getPixel(4, 4));
        presets.findViewById(R.id.e1).performClick();
        int saturated = shown(image).getPixel(4, 4);
        // e1 is checked as saturation level 2 on the source, not on the e5 result, so presets do
        // not stack. For a source of (100, 150, 200), grey = 140.75 and green = 140.75 + 9.25 × 2
        // = 159.25, which rounds to 159, while blue reaches 259.25 and clamps to 255.
        float grey = 0.299f * Color.red(source) + 0.587f * Color.green(source) + 0.114f * Color.blue(source);
        assertEquals(Math.max(0, Math.min(255, Math.round(grey + (Color.green(source) - grey) * 2))), Color.green(saturated));
        assertEquals(Math.max(0, Math.min(255, Math.round(grey + (Color.blue(source) - grey) * 2))), Color.blue(saturated));
        presets.findViewById(R.id.e0).performClick();
        assertEquals(source, shown(image).getPixel(4, 4));

        presets.findViewById(R.id.e2).performClick();
        doneAndBack(presets, R.id.img_done, shown(image));
    }

    @Test
    public void presetsWithoutAnImageToast() {
        // Cleared before the screen is built, so the preset click finds no image.
        AdManager.sharedBitmap = null;
        Effect_Activity presets = Robolectric.buildActivity(Effect_Activity.class).setup().get();
        presets.findViewById(R.id.e3).performClick();
        assertEquals("Choose image first..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void squareScreenBlurBackgroundsShadowGalleryAndOk() throws Exception {
        Insta_Activity square = fromEditor(R.id.img_insta, Insta_Activity.class);
        ImageView front = square.findViewById(R.id.small_img), back = square.findViewById(R.id.bg_img);
        assertSame(AdManager.sharedBitmap, shown(front));
        assertSame(Edit_Activity.sourceBitmap, shown(back));

        ((ViewGroup) square.findViewById(R.id.img_blur)).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, square.findViewById(R.id.ll_blur).getVisibility());
        ((SeekBar) square.findViewById(R.id.sb_bg_blur)).setProgress(12);
        // Blur progress 12 gives a new background bitmap with sourceBitmap's width.
        assertEquals(Edit_Activity.sourceBitmap.getWidth(), shown(back).getWidth());
        assertNotSame(Edit_Activity.sourceBitmap, shown(back));

        ((ViewGroup) square.findViewById(R.id.img_bg)).getChildAt(0).performClick();
        ViewGroup thumbnails = square.findViewById(R.id.lin_background_Scroll);
        // There are 16 thumbnails; index i must set a background i + 41 px wide, so index 10 is
        // bg11 at 51.
        assertEquals(16, thumbnails.getChildCount());
        for (int i : new int[] { 10, 11 }) {
            thumbnails.getChildAt(i).performClick();
            assertEquals("background bg" + (i + 1), 41 + i, shown(back).getWidth());
        }

        View shadow = square.findViewById(R.id.img_shadow);
        // img_shadow toggles: one click shows a new foreground bitmap, and the next puts
        // sharedBitmap itself back.
        shadow.performClick();
        assertNotSame(AdManager.sharedBitmap, shown(front));
        shadow.performClick();
        assertSame(AdManager.sharedBitmap, shown(front));

        square.findViewById(R.id.img_gallery).performClick();
        // receiveResult answers the picker intent the click started, which drives the screen's
        // onActivityResult; a cancel only toasts.
        shadowOf(square).receiveResult(shadowOf(square).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
        square.findViewById(R.id.img_gallery).performClick();
        shadowOf(square).receiveResult(shadowOf(square).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                Flow.pickResult(Flow.photoFile("background.png")));
        assertEquals(48, shown(back).getWidth());

        View composed = square.findViewById(R.id.rl_main);
        // OK must give the editor a bitmap the size of rl_main as laid out.
        square.findViewById(R.id.img_ok).performClick();
        assertEquals(composed.getWidth(), shown(Edit_Activity.mainImage).getWidth());
        assertEquals(composed.getHeight(), shown(Edit_Activity.mainImage).getHeight());
        assertTrue(square.isFinishing());
    }
}
