/*
 * Bundles the scale mode and the two alignments that MLRect.fitTo reads; the fields are public and
 * can be changed after a factory has built them.
 */
package com.renrirel.amazingframework.utils;

/**
 * How MLRect.fitTo scales a rectangle into another and where it places the result.
 */
public class FitConfig {

	public ScaleMode scaleMode;
	public HAlignment hAlignment;
	public VAlignment vAlignment;

	/**
	 * Private, so instances come only from the static factories.
	 */
	private FitConfig(ScaleMode scaleMode, HAlignment hAlignment, VAlignment vAlignment) {
		this.scaleMode = scaleMode;
		this.hAlignment = hAlignment;
		this.vAlignment = vAlignment;
	}

	/**
	 * Keeps the aspect ratio and covers the whole target (the overflow is cropped evenly on both
	 * sides).
	 */
	public static FitConfig aspectFillAlignCenter() {
		return new FitConfig(ScaleMode.AspectFillOutside, HAlignment.Center, VAlignment.Center);
	}
}
