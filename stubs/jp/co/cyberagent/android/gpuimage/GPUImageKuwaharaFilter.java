/*
 * Stand-in for GPUImage's Kuwahara filter (no OpenGL ES on this host): the image passes unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageKuwaharaFilter extends GPUImageFilter {
}
