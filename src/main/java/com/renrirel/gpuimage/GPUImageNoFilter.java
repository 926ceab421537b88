/*
 * Adds nothing to GPUImageFilter, so it keeps the base filter's behavior.
 */
package com.renrirel.gpuimage;

public class GPUImageNoFilter extends GPUImageFilter {
}
