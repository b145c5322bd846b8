/*
 * Replacement for the photo-filters library's subfilter type (not served): a subfilter changes
 * the red, green and blue of each pixel; alpha stays and channels are clamped to 0..255.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * An abstract class with a per-pixel hook; the library's SubFilter is an interface that also
 * carries a tag.
 */
public abstract class SubFilter {

    /** Changes rgb, the pixel's red, green and blue, in place. */
    protected abstract void filter(float[] rgb);

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    public Bitmap process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            rgb[0] = Color.red(color);
            rgb[1] = Color.green(color);
            rgb[2] = Color.blue(color);
            filter(rgb);
            pixels[i] = Color.argb(Color.alpha(color), clamp(rgb[0]), clamp(rgb[1]), clamp(rgb[2]));
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
