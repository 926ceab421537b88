/*
 * Plain holder of four version numbers that default to 1.0.0.0.
 */
package com.renrirel.amazingframework.tracker;

public class MLVersionInfo {
    public int majorVer = 1;
    public int minorVer = 0;
    public int maintenance = 0;
    public int build = 0;

}
