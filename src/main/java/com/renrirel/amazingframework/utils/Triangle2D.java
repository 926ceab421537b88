/*
 * Triangle made of three MLPoint references, with an orientation test.
 */
package com.renrirel.amazingframework.utils;

public class Triangle2D {

	public MLPoint v0, v1, v2;
	
	public Triangle2D (MLPoint v0, MLPoint v1, MLPoint v2)
	{
		this.v0 = v0;
		this.v1 = v1;
		this.v2 = v2;
	}
	
	/**
	 * Sign test on the cross product of (v2 - v0) and (v1 - v2). For (0,0), (1,0), (0,1) it
	 * returns true, which is clockwise when y points down, and collinear points return false.
	 */
	public boolean clockwise()
	{
		return (v2.x-v0.x) * (v1.y-v2.y) < (v2.y-v0.y) * (v1.x-v2.x);
	}
	
	public MLPoint [] getPoints()
	{
		return new MLPoint[]{v0, v1, v2};
	}
	
	

}
