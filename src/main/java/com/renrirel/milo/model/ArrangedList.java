/*
 * Holds one display page: the thumbnail paths shown on it and the layout type that
 * ThemeManager.arrangePages assigns.
 */
package com.renrirel.milo.model;

import com.renrirel.milo.enums.ArrangedType;

import java.util.ArrayList;

public class ArrangedList {
    public ArrayList thumbPathList;
    public ArrangedType type;
}
