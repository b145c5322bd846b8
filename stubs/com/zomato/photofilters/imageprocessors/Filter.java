/*
 * Replacement for the photo-filters library's Filter (not served), written for this app: it runs
 * its subfilters in the order they were added, in Java.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {

    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Applies each subfilter in turn to the bitmap, which must be mutable, and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        // A null bitmap fails here; the library returns null.
        for (SubFilter subFilter : subFilters) {
            bitmap = subFilter.process(bitmap);
        }
        return bitmap;
    }
}
