/*
 * Stand-in for GPUImage's BulgeDistortion filter (no OpenGL ES on this host): the image passes unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBulgeDistortionFilter extends GPUImageFilter {
}
