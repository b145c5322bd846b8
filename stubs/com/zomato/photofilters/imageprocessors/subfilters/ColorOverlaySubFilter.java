/*
 * Replacement for the photo-filters library's colour overlay subfilter (not served): adds depth
 * times each colour's share to that channel.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter extends SubFilter {

    private final float[] overlay;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        overlay = new float[] { depth * red, depth * green, depth * blue };
    }

    @Override
    protected void filter(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += overlay[i];
        }
    }
}
