/*
 * Stand-in for GPUImage's lookup filter (no OpenGL ES on this host): it keeps its lookup image, the image passes unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
