/*
 * Stand-in for GPUImage's off-screen renderer (no OpenGL ES on this host): no filter is run, the
 * image is handed on unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        // Returns the same object, not a newly rendered bitmap.
        return bitmap;
    }
}
