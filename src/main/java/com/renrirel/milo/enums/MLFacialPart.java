/*
 * Declares facial parts Hat, Eye and Nose, plus a None constant.
 */
package com.renrirel.milo.enums;

public enum MLFacialPart {
    Hat,
    Eye,
    Nose,
    None
}
