/*
 * Public fields grouping text lines, their bnds list, font size, x and y position and a Paint; no
 * defaults are set.
 */
package com.renrirel.milokit.utils;

import android.graphics.Paint;

import java.util.ArrayList;

public class MLTextBitmapConfig {
    public ArrayList texts;
    public ArrayList bnds;
    public int fontSize;
    public int x;
    public int y;
    public Paint paint;
}
