/*
 * Stores a float width and height and derives from them rotated copies, a text form and an MLRect
 * anchored at the origin.
 */
package com.renrirel.amazingframework.utils;

public class MLSize {
	public float width, height;

	public MLSize(float aWidth, float aHeight) {
		width = aWidth;
		height = aHeight;
	}

	/**
	 * Quarter turns swap the sides, so 30 by 10 under Angle90 becomes 10 by 30; every other
	 * rotation returns a plain copy.
	 */
	public static MLSize applyRotation(MLSize aSize, SpaceRotation aRotation) {
		MLSize mSize = null;
		switch (aRotation) {
		case None:
			mSize = aSize.clone();
			break;
		case Angle90:
			mSize = new MLSize(aSize.height, aSize.width);
			break;
		case Angle180:
			mSize = aSize.clone();
			break;
		case Angle270:
			mSize = new MLSize(aSize.height, aSize.width);
			break;
		default:
			mSize = aSize.clone();
			break;
		}
		return mSize;
	}

	@Override
	public MLSize clone() {
		return new MLSize(width, height);
	}

	public String description() {
		return "w:" + width + ",h:" + height;
	}

	public MLRect frame() {
		return new MLRect(0, 0, width, height);
	}
}
