/*
 * Stand-in for GPUImage's Toon filter (no OpenGL ES on this host): the image passes unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageToonFilter extends GPUImageFilter {
}
