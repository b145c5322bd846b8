/*
 * Stand-in for GPUImage's Grayscale filter (no OpenGL ES on this host): the image passes unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
