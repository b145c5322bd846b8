/*
 * Stand-in for GPUImage's Posterize filter (no OpenGL ES on this host): the image passes unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePosterizeFilter extends GPUImageFilter {
}
