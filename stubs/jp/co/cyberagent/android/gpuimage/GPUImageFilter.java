/*
 * Stand-in for GPUImage's base filter. GPUImage renders with OpenGL ES, which this host lacks, so
 * no shader runs here: a filter only names its kind and keeps the parameters it is given.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
