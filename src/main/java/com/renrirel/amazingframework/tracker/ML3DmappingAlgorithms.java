/*
 * Measures how far apart a face's two eye positions appear after projection through a camera
 * model. The constructor fixes a view matrix from the camera position and angle, and a transposed
 * perspective matrix. calculateDistanceRatio puts a head rotation in front of both, projects each
 * eye, and divides a reference distance by their projected spacing. Camera fields are read only
 * during construction, so later changes to them do not reach the matrices, while lEyePos and
 * rEyePos are read on every call.
 */
package com.renrirel.amazingframework.tracker;

import com.renrirel.amazingframework.utils.Matrix3D;
import com.renrirel.amazingframework.utils.Matrix3D.RotateOrder;
import com.renrirel.amazingframework.utils.Matrix3D.TransformType;
import com.renrirel.amazingframework.utils.Vector3D;

public class ML3DmappingAlgorithms
{
	/**
	 * 参数
	 */
	public  Vector3D lEyePos;//左眼位置
	public  Vector3D rEyePos;//右眼位置
	
	public  float cameraFov = 60;//摄像机的FOV角度 
	public  float cameraAspect = 1;//摄像机的比率
	public  float cameraNearPlane = 1;
	public  float cameraFarPlane = 100;
	public  Vector3D cameraPos;
	public  Vector3D cameraAngle;
	
	/**
	 * 矩阵
	 */
	private Matrix3D viewMatrix = new Matrix3D();
	private Matrix3D projectionMatrix = new Matrix3D();
	
	
	
	
	
	public ML3DmappingAlgorithms(Vector3D l_beginEyePos, Vector3D r_beginEyePos,Vector3D p_cameraPos,Vector3D p_cameraAngle,float p_cameraFov)
	{
		lEyePos = l_beginEyePos;
		rEyePos = r_beginEyePos;
		
		cameraPos = p_cameraPos;
		cameraAngle = p_cameraAngle;		
		
		cameraFov = p_cameraFov;
		
		Matrix3D rotation = rotationMatrix(cameraAngle);
		Matrix3D transformation = new Matrix3D(TransformType.Translate,cameraPos.x,cameraPos.y,cameraPos.z);
		viewMatrix = Matrix3D.multiply(rotation,transformation);

		// Field initializers run first, so this uses aspect 1, near plane 1 and far plane 100.
		Matrix3D p = Matrix3D.makePerspective(cameraFov, cameraAspect, cameraNearPlane, cameraFarPlane);
		p.transpose();
		projectionMatrix = p;
	}
	
	private static Matrix3D rotationMatrix(Vector3D p_angle)
	{
		Matrix3D rotationMatrix = new Matrix3D(p_angle.x,p_angle.y,p_angle.z,RotateOrder.ZYX);
		rotationMatrix.transpose();
		return rotationMatrix;
	}
	

	
	public float calculateDistanceRatio(Vector3D p_rotation,float p_init_dis)
	{
		Matrix3D rotation = rotationMatrix(p_rotation);
		
		Matrix3D result = Matrix3D.multiply(rotation, viewMatrix);
		result = Matrix3D.multiply(result, projectionMatrix);
		Vector3D left = result.multiplyVector3(lEyePos);
		Vector3D right = result.multiplyVector3(rEyePos);
		
		// Only x and y count. If both eyes project to one point, the division yields Infinity, or
		// NaN when p_init_dis is also 0.
		float cur_dis = (float) Math.sqrt((right.x-left.x)*(right.x-left.x)+(right.y-left.y)*(right.y-left.y));
		
		return p_init_dis/cur_dis;
	}

}
