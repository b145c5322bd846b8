/*
 * Stand-in for GPUImage's Vignette filter (no OpenGL ES on this host): it keeps its vignetteStart, the image passes unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageVignetteFilter extends GPUImageFilter {

    private float vignetteStart;

    public void setVignetteStart(float vignetteStart) {
        this.vignetteStart = vignetteStart;
    }
}
