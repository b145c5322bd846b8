/*
 * Stand-in for GPUImage's preview view (no OpenGL ES on this host): it shows the image it holds
 * as a plain ImageView and hands it on unchanged from capture().
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        setImageBitmap(bitmap);
    }

    /** The view keeps the size its layout gives it. */
    public void setRatio(float ratio) {
    }

    public void requestRender() {
        invalidate();
    }

    /**
     * Returns the very Bitmap given to setImage, or null before any, at once; GPUImage renders and
     * returns a new one.
     */
    public Bitmap capture() throws InterruptedException {
        return image;
    }
}
