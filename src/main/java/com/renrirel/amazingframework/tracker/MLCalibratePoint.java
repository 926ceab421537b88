/*
 * Pairs a 3D model coordinate with a 2D screen coordinate, both zero by default. The screen
 * accessors build a new MLPoint on each call. clone copies all five fields, and clonePoints
 * applies it element by element.
 */
package com.renrirel.amazingframework.tracker;

import com.renrirel.amazingframework.utils.MLPoint;

public class MLCalibratePoint
{
	/**
	 * 3D模型点
	 */
	public float x = 0;
	public float y = 0;
	public float z = 0;

	/**
	 * 屏幕坐标点
	 */
	public float screenX = 0;
	public float screenY = 0;

	public MLPoint result()
	{
		MLPoint value = new MLPoint(screenX, screenY);
		return value;
	}

	public MLPoint screenPoint()
	{
		return new MLPoint(screenX, screenY);
	}

	public void setScreenPoint(MLPoint p)
	{
		screenX = p.x;
		screenY = p.y;
	}

	/**
	 * Returns a new array of independent copies; a null element throws NullPointerException.
	 */
	public static MLCalibratePoint[] clonePoints(MLCalibratePoint[] points)
	{
		MLCalibratePoint[] rv = new MLCalibratePoint[points.length];
		for (int i = 0; i < points.length; ++i)
		{
			rv[i] = points[i].clone();
		}
		return rv;
	}

	public MLCalibratePoint()
	{
		x = 0;
		y = 0;
		z = 0;
	}

	public MLCalibratePoint(float x_, float y_, float z_)
	{
		x = x_;
		y = y_;
		z = z_;
	}

	@Override
	public MLCalibratePoint clone()
	{
		MLCalibratePoint c = new MLCalibratePoint(x, y, z);

		c.screenX = screenX;
		c.screenY = screenY;

		return c;
	}

	/**
	 * The offsets move only the model coordinate; screen values stay as they are.
	 */
	public void offsetX(float offset)
	{
		x += offset;
	}

	public void offsetY(float offset)
	{
		y += offset;
	}

	public void offsetZ(float offset)
	{
		z += offset;
	}

}
