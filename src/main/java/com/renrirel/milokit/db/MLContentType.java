/*
 * String constants naming the content kinds: sticker, hat, eyes, nose and combo.
 */
package com.renrirel.milokit.db;

public class MLContentType {
	public static final String STICKER = "sticker";
	public static final String HAT = "hat";
	public static final String EYES = "eyes";
	public static final String NOSE = "nose";
	public static final String COMBO = "combo";
}
