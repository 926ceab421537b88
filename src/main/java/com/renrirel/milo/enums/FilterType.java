/*
 * Declares two kinds, Foreground and Filter, as constants of one enum.
 */
package com.renrirel.milo.enums;

public enum  FilterType {
    Foreground,
    Filter
}
