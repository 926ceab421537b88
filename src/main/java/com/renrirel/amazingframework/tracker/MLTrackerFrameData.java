/*
 * Holds one processed video frame's tracking results: mode flags, the object rectangle, the frame
 * bound and the face data (key points, pose, expressions and the 3D, calibrate and facial-parts
 * models). The derived accessors read the parts models, while applyScale, applyTransform and
 * zoomInToRect rewrite the geometry in place, so a caller that needs the original values should
 * take a clone() first. Instances built by MLTrackerManager already hold their own copies of the
 * manager's live data.
 */
package com.renrirel.amazingframework.tracker;

import com.renrirel.amazingframework.utils.MLCircle2D;
import com.renrirel.amazingframework.utils.MLLineSegment2D;
import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.MLRect;
import com.renrirel.amazingframework.utils.Matrix2D;
import com.renrirel.amazingframework.utils.Vector3D;

public class MLTrackerFrameData {
	
	public MLTrackerMode trackerMode;
	public boolean trackerSuccess;
	public boolean trackerSwitching;
	public MLRect objectRect;
	public boolean hasFace;
	public float faceScale;
	/**
	 * Rectangle of the whole frame; applyScale resets its origin to (0,0), and calculateFaceBound
	 * clips to it.
	 */
	public MLRect bound;
	public MLPoint[] facePoints; // 人脸上的关键点
	/**
	 * Indices 3 to 5 are read by neckRotation, so the array needs at least six values there.
	 */
	public float[] facePose; // 人脸姿态
	/**
	 * Indexed by MLExpressionType ordinal, so its length must cover every constant of that enum.
	 */
	public float[] expressions; // 人脸的表情
	public MLFaceModel3D faceModel3D;
	public MLCalibrateModel calibrateModel;
	public MLFacialPartsModel facialPartsModel;

	public MLTrackerFrameData(MLTrackerMode trackerMode, boolean trackerSuccess, boolean trackerSwitching,
			MLRect objectRect, MLRect bound, boolean hasFace,
			float faceScale, MLPoint[] facePoints, float[] facePose, float[] expressions,
			MLFaceModel3D faceModel3D, MLCalibrateModel calibrateModel, MLFacialPartsModel facialPartsModel) {

		this.trackerMode = trackerMode;
		this.trackerSuccess = trackerSuccess;
		this.trackerSwitching = trackerSwitching;
		this.objectRect = objectRect;
		this.hasFace = hasFace;
		this.faceScale = faceScale;
		this.bound = bound;
		this.facePoints = facePoints;
		this.facePose = facePose;
		this.expressions = expressions;
		this.faceModel3D = faceModel3D;
		this.calibrateModel = calibrateModel;
		this.facialPartsModel = facialPartsModel;
	}
	
	public float calculateFaceArea() {
		return facialPartsModel.faceArea();
	}
	
	/**
	 * Takes the square around the face rectangle, pushes its left and top edges out by a quarter
	 * of its width and grows it, then clips it to the frame bound and returns the integer inner
	 * square of that overlap. Example: a 100-wide square at (200,200) moves to (175,175) and
	 * becomes 150 wide before clipping.
	 */
	public MLRect calculateFaceBound() {
		MLRect faceRect = facialPartsModel.faceRect().outerSquareRect();
		faceRect.x -= faceRect.width * 0.25;
		faceRect.y -= faceRect.width * 0.25;
		faceRect.width += faceRect.width * 0.25 * 2.0;
		faceRect.height += faceRect.width * 0.25 * 2.0;
		return bound.intersection(faceRect).innerSquareRect().toIntRect();
	}

	/**
	 * Copies every rectangle, array and model, so the copy can be scaled or transformed without
	 * touching this frame; the enum and primitive fields are shared by value.
	 */
	@Override
	public MLTrackerFrameData clone() throws CloneNotSupportedException {
		MLRect objectRect = this.objectRect.clone();
		MLRect bound = this.bound.clone();
		MLPoint[] facePoints = MLPoint.clonePoints(this.facePoints);
		float[] facePose = this.facePose.clone();
		float[] expressions = this.expressions.clone();
		MLFaceModel3D faceModel3D = this.faceModel3D.clone();
		MLCalibrateModel calibrateModel = (MLCalibrateModel)this.calibrateModel.clone();
		MLFacialPartsModel facialPartsModel = (MLFacialPartsModel)this.facialPartsModel.clone();
		
		return new MLTrackerFrameData(this.trackerMode, this.trackerSuccess, this.trackerSwitching, objectRect, bound,
				this.hasFace, this.faceScale, facePoints, facePose, expressions, faceModel3D,
				calibrateModel, facialPartsModel);
	}

	public MLLineSegment2D eyeSegment() {
		MLPoint leftEye = calibrateModel.lEye().result();
		MLPoint rightEye = calibrateModel.rEye().result();
		return new MLLineSegment2D(leftEye, rightEye);
	}
	
	public float faceAngle() {
		return facialPartsModel.faceAngle();
    }

	/**
	 * Builds a circle centred halfway between facial-parts points 2 and 5, with a radius of 0.7
	 * times their distance (half of it times 1.4). Example: points 100 apart give a radius of 70.
	 */
	public MLCircle2D faceCircle() {
		MLPoint leftEyeBrow = facialPartsModel.points[2].result();
		MLPoint rightEyeBrow = facialPartsModel.points[5].result();
		float radius = MLPoint.minus(rightEyeBrow, leftEyeBrow).length() / 2.0f * 1.4f;
		MLPoint center = MLPoint.getCenter(leftEyeBrow, rightEyeBrow);
		return new MLCircle2D(center, radius);
	}

	public MLObjectFace getObjectFace() {
		return new MLObjectFace(objectRect);
	}
	
	/**
	 * Takes pose components 3, 4 and 5 as x, y and z.
	 */
	public Vector3D neckRotation() {
		return new Vector3D(facePose[3], facePose[4], facePose[5]);
	}
	
	public float valueForExpression(MLExpressionType type) {
		return expressions[type.ordinal()];
	}
	
	/**
	 * Scales the face points and both models by the factor and replaces the bound with a scaled
	 * rectangle at the origin; objectRect and the pose are left as they are.
	 */
	public void applyScale(float scale) {
		bound = new MLRect(0, 0, bound.width * scale, bound.height * scale);
		for (int i = 0; i < facePoints.length; i++) {
			facePoints[i].x *= scale;
			facePoints[i].y *= scale;
		}
		
		this.calibrateModel.applyScale(scale);
		this.facialPartsModel.applyScale(scale);
	}
	
	/**
	 * Maps the face points, both models and objectRect through the matrix; bound is not changed.
	 */
	public void applyTransform(Matrix2D transform) {
		for (int i = 0; i < facePoints.length; i++) {
			facePoints[i] = Matrix2D.multiply(facePoints[i], transform);
		}
		
		calibrateModel.transformPoints(transform);
		facialPartsModel.transformPoints(transform);
		objectRect = Matrix2D.multiply(objectRect, transform);
	}
	
	
	/**
	 * Builds a scale that stretches faceRect to the bound's size and a translation by the offset
	 * between their origins, then applies the product of the two to this same instance, so the
	 * frame's own data is changed in place. A zero-width or zero-height faceRect makes the scale
	 * infinite.
	 */
	public void zoomInToRect(MLRect faceRect) {
		MLRect srcRect = faceRect;
		MLRect dstRect = this.bound;
		MLPoint delta = new MLPoint(dstRect.x - srcRect.x, dstRect.y - srcRect.y);
		float scaleX = dstRect.width / srcRect.width;
		float scaleY = dstRect.height / srcRect.height;
		
		Matrix2D scaleMat = new Matrix2D(Matrix2D.TransformType.Scale, scaleX, scaleY);
		Matrix2D transMat = new Matrix2D(Matrix2D.TransformType.Translate, delta.x, delta.y);
		Matrix2D transform = Matrix2D.multiply(scaleMat, transMat);
		
		MLTrackerFrameData newData = this;
		newData.applyTransform(transform);
	}

}
