/*
 * Declares two drag hint kinds as constants: Drag_Move and Drag_RemoveSize.
 */
package com.renrirel.milo.enums;

public enum ActionHintType {
    Drag_Move,
    Drag_RemoveSize
}
