/*
 * Replacement for the photo-filters library's contrast subfilter (not served): scales each
 * channel's distance from the middle grey, 128, by the contrast.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter extends SubFilter {

    /**
     * Fixed once built; the library's can be changed later.
     */
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void filter(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = (rgb[i] - 128) * contrast + 128;
        }
    }
}
