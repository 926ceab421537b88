/*
 * Holds sticker scale, size limit and rotation, plus a center offset point allocated at
 * construction.
 */
package com.renrirel.milokit.data.sticker;

import com.renrirel.amazingframework.utils.MLPoint;

public class MLTransformInfo {
	public float baseScale;
	public float maxSize;

	public MLPoint centerOffset;
	public float rotation;

	public MLTransformInfo() {
		centerOffset = new MLPoint();
	}
}
