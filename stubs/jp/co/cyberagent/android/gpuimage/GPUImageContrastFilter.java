/*
 * Stand-in for GPUImage's Contrast filter (no OpenGL ES on this host): it keeps its contrast, the image passes unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {

    /**
     * Starts at 0, not the real 1.2.
     */
    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
