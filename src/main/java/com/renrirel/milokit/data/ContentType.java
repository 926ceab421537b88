/*
 * The kinds of theme content that a ContentData or MLContentModel can hold.
 */
package com.renrirel.milokit.data;

public enum ContentType {
	ACC,STICKER,COMBO
}
