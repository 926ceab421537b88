/*
 * Fixes seven calibration points at set indexes of the inherited array. The no-argument
 * constructor derives them from the standard 3D face model, and the other takes them in slot
 * order. Each accessor reads one index, and the last returns only its screen point. Cloning goes
 * through the parent, which deep-copies every point.
 */
package com.renrirel.amazingframework.tracker;

import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.Vector3D;

/**
 * 
 *         数据模型(7个位置点) 0,1左右眼；2眼睛中心点；3头顶；4眼部提示点；5鼻部；6面具校准点
 */
public class MLCalibrateModel extends MLCalibratePointCollection
{
	public MLCalibrateModel()
	{
		super(MLCalibrateModel.standardPoints());

	}

	public MLCalibrateModel(MLCalibratePoint l_eye, MLCalibratePoint r_eye, MLCalibratePoint eyeCenter,
			MLCalibratePoint hatHint, MLCalibratePoint eyeHint, MLCalibratePoint noseHint,
			MLCalibratePoint faceMaskCalibrate)
	{
		super(new MLCalibratePoint[]
		{ l_eye, r_eye, eyeCenter, hatHint, eyeHint, noseHint, faceMaskCalibrate });
	}

	private static MLCalibratePoint[] standardPoints()
	{
		MLFaceModel3D standardmodel = MLFaceModel3D.standardModel();

		Vector3D lEyeOuter = standardmodel.getLEyeOuter();
		Vector3D rEyeOuter = standardmodel.getREyeOuter();
		float centerX = lEyeOuter.x + (rEyeOuter.x - lEyeOuter.x) / 2;

		float baseOffset = -12;

		// Eye points sit 11 units inward from the outer corners and 12 units along negative z, and
		// both take the left eye's y and z. With outer x at -40 and 40, l_v.x is -29, r_v.x is 29,
		// centerX is 0 and eye_dis is 58.
		MLCalibratePoint l_v = new MLCalibratePoint(lEyeOuter.x + 11, lEyeOuter.y, lEyeOuter.z + baseOffset);
		MLCalibratePoint r_v = new MLCalibratePoint(rEyeOuter.x - 11, lEyeOuter.y, lEyeOuter.z + baseOffset);
		MLCalibratePoint center_v = new MLCalibratePoint(centerX, lEyeOuter.y, lEyeOuter.z + baseOffset);
		float eye_dis = r_v.x - l_v.x;

		// Offset from the center by -0.4 and -1.1 eye distances in x and y; with eye_dis 58 that
		// is -23.2 and -63.8.
		MLCalibratePoint hatHint = new MLCalibratePoint(center_v.x - 0.4f * eye_dis, (center_v.y - 1.1f * eye_dis), center_v.z);
		
		
		// Absolute coordinates, not offset from the eye center.
		MLCalibratePoint noseHint = new MLCalibratePoint(0, 0.7f * eye_dis, 0);
		MLCalibratePoint mouthPos = new MLCalibratePoint(center_v.x, center_v.y, center_v.z + 0.5f * eye_dis);
		// The seventh slot receives mouthPos, the center moved by +0.5 eye distance in z.
		MLCalibratePoint eyeHint = new MLCalibratePoint(rEyeOuter.x, rEyeOuter.y - 0.2f * eye_dis, rEyeOuter.z);
		
		
		
		return new MLCalibratePoint[]
		{ l_v, r_v, center_v, hatHint,
				eyeHint, noseHint, mouthPos };
	}

	

	public MLCalibratePoint lEye()
	{
		return points[0];
	}

	public MLCalibratePoint rEye()
	{
		return points[1];
	}
	
	public MLCalibratePoint eyeCenter()
	{
		return points[2];
	}
	
	public MLCalibratePoint hatHint()
	{
		return points[3];
	}
	
	public MLCalibratePoint eyeHint()
	{
		return points[4];
	}

	public MLCalibratePoint noseHint()
	{
		return points[5];
	}
	
	
	public MLPoint faceMaskCalibrate()
	{
		return points[6].screenPoint();
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		MLCalibrateModel c = (MLCalibrateModel) super.clone();
		return c;

	}
}
