/*
 * Pairs a category number with an index inside that category. Both default to 0, clone returns an
 * independent copy, and toString prints, for example, [category:1, index:3].
 */
package com.renrirel.milokit.accessory;

public class MLIndexPath {
	public int category = 0;
	public int index = 0;

	public MLIndexPath() {
		this.category = 0;
		this.index = 0;
	}

	public MLIndexPath(int category, int index) {
		this.category = category;
		this.index = index;
	}

	@Override
	public MLIndexPath clone() {
		return new MLIndexPath(category, index);
	}

	@Override
	public String toString() {
		return "[category:" + category + ", index:" + index + "]";		
	}
}
