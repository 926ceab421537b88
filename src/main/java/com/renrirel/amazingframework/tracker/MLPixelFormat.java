/*
 * Names two pixel layouts, YUV and BGRA.
 */
package com.renrirel.amazingframework.tracker;

public enum MLPixelFormat {
    YUV,
    BGRA,
}
