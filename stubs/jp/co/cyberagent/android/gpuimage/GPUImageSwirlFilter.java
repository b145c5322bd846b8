/*
 * Stand-in for GPUImage's Swirl filter (no OpenGL ES on this host): the image passes unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSwirlFilter extends GPUImageFilter {
}
