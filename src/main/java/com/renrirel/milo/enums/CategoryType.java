/*
 * Declares three category kinds, HEADER, ITEM and FOOTER, as enum constants.
 */
package com.renrirel.milo.enums;

public enum CategoryType {
    HEADER,
    ITEM,
    FOOTER
}
