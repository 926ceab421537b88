/*
 * Holds an immutable sticker placement of four floats. The no-argument constructor takes all four
 * values from the MLAccessory3DView defaults, and the getters only return what was stored.
 */
package com.renrirel.milokit.data.sticker;

import com.renrirel.milokit.accessory.MLAccessory3DView;

/**
 * Where a sticker sits relative to the face: offset in sticker units, rotation in radians and
 * scale. Without values it is the view's default placement.
 */
public class MLStickerLocation {
	private final float x;
	private final float y;
	private final float rotate;
	private final float scale;

	public MLStickerLocation() {
		this(MLAccessory3DView.DEFAULT_STICKER_X, MLAccessory3DView.DEFAULT_STICKER_Y,
				MLAccessory3DView.DEFAULT_ROTATE, MLAccessory3DView.DEFAULT_SCALE);
	}

	/**
	 * Stores the values as given, with no range checks, so any float is kept, including NaN or a
	 * zero scale.
	 */
	public MLStickerLocation(float x, float y, float rotate, float scale) {
		this.x = x;
		this.y = y;
		this.rotate = rotate;
		this.scale = scale;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getRotate() {
		return rotate;
	}

	public float getScale() {
		return scale;
	}
}
