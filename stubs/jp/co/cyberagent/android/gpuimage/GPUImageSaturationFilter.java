/*
 * Stand-in for GPUImage's Saturation filter (no OpenGL ES on this host): it keeps its saturation, the image passes unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {

    private float saturation;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
