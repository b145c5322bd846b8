/*
 * Stand-in for GPUImage's Brightness filter (no OpenGL ES on this host): it keeps its brightness, the image passes unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {

    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
