/*
 * Stand-in for GPUImage's Sharpen filter (no OpenGL ES on this host): it keeps its sharpness, the image passes unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {

    private float sharpness;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }
}
