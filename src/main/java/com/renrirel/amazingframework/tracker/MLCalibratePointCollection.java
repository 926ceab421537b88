/*
 * Holds an ordered array of calibration points and works on it as a whole. It lists screen
 * positions, rebuilds the points from a 3D face model, maps screen positions through a 2D matrix
 * or a scale, and makes deep clones.
 */
package com.renrirel.amazingframework.tracker;

import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.Matrix2D;
import com.renrirel.amazingframework.utils.Vector3D;

public class MLCalibratePointCollection implements Cloneable
{

	public MLCalibratePoint[] points;
	

	public MLCalibratePointCollection(MLCalibratePoint[] points_)
	{
		points = points_;
	}

	public MLPoint[] screenPoints()
	{
		MLPoint[] value = new MLPoint[points.length];
		for (int i = 0; i < points.length; ++i)
		{
			value[i] = points[i].screenPoint();
		}
		return value;

	}

	
	/**
	 * Replaces the array instead of editing it, so earlier references keep the old points. New
	 * points have zero screen coordinates. Each eye is the midpoint of its outer and inner
	 * corners, the center is the midpoint of the two inner corners, and the last slot is all
	 * zeros.
	 */
	public void updateByModel(MLFaceModel3D model)
	{
		//Eye center points
		MLCalibratePoint l_e = Vector3D.getCenter(model.getLEyeOuter(), model.getLEyeInner()).calibratePoint();
		MLCalibratePoint r_e = Vector3D.getCenter(model.getREyeOuter(), model.getREyeInner()).calibratePoint();
		MLCalibratePoint c = Vector3D.getCenter(model.getLEyeInner(),model.getREyeInner()).calibratePoint();
		
		float baseOffset = -12;
		
		l_e.offsetZ(baseOffset);
		r_e.offsetZ(baseOffset);
		c.offsetZ(baseOffset);

		float eye_dis = r_e.x - l_e.x;
		
		MLCalibratePoint hatHint = new MLCalibratePoint(c.x-0.4f*eye_dis,c.y-1.1f*eye_dis,c.z);
		MLCalibratePoint eyeHint = new MLCalibratePoint(model.getREyeOuter().x,model.getREyeOuter().y-0.2f*eye_dis,model.getREyeOuter().z);
		MLCalibratePoint noseHint = new MLCalibratePoint(0,0.7f*eye_dis,0);
		MLCalibratePoint mouthHint =  new MLCalibratePoint();
		
		points = new MLCalibratePoint[]{l_e,r_e,c,hatHint,eyeHint,noseHint,mouthHint};
	}
	

	
	

	

	public void transformPoints(Matrix2D m)
	{
		for (int i = 0; i < points.length; ++i)
		{
			MLPoint p = points[i].screenPoint();
			MLPoint p_ = m.transformPoint(p);
			points[i].setScreenPoint(p_);
		}

	}

	public Object clone() throws CloneNotSupportedException
	{
		// Object.clone shares the array, so it is replaced with copies; later transforms on the
		// clone leave this collection unchanged.
		MLCalibratePointCollection c = (MLCalibratePointCollection) super.clone();
		c.points = MLCalibratePoint.clonePoints(points);

		return c;
	}

	public void applyScale(float scale)
	{
		for (int i = 0; i < points.length; ++i)
		{
			points[i].screenX *= scale;
			points[i].screenY *= scale;
		}
	}

	
}
