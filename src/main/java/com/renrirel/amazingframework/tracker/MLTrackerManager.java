/*
 * Runs each camera buffer through the shared tracking engine and turns the engine's output into an
 * MLTrackerFrameData snapshot. updateVideoFormat must be called first: it creates the engine once,
 * sets its format, and stores videoInfo and the buffer size that processBuffer relies on. The
 * manager keeps its facial feature, 3D, calibrate and parts models as working state; the engine
 * fills them on every successful frame, and each returned frame gets copies of them.
 * setObjectTrackerCenter starts object tracking and can register a listener that receives the next
 * processed frame once.
 */
package com.renrirel.amazingframework.tracker;

import android.util.Log;

import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.MLRect;

public final class MLTrackerManager {
	/**
	 * Created on first call to shareManager and reused afterwards.
	 */
	private static MLTrackerManager instance = null;

	public MLVideoInfo videoInfo;

	private boolean engineCreated = false;
	private int videoBufferSize = 0;

	/**
	 * One-element buffers that Mapping3D2Tracking writes its screen x and y into, reused for each
	 * point.
	 */
	private float[] screenXs = new float[1];
	private float[] screenYs = new float[1];

	private MLRect objectRect = new MLRect();
	private float objectRadius = 0.0f;

	private MLTrackerMode trackerMode = MLTrackerMode.None;
	private boolean trackerSuccess = false;
	private boolean trackerSwitching = false;

	private ObjectCenterDidSetListener objectCenterListener;

	/**
	 * Filled by the engine as left, top, right and bottom.
	 */
	private int[] objectBox = new int[4]; // 识别的box
	private int[] trackerResult = new int[1]; // 识别的真实结果

	int frameIndex = 0;

	private MLTrackerEngine trackerEngine = MLTrackerEngine.getInstance();

	private MLFacialFeature facialFeature = new MLFacialFeature();
	private MLFaceModel3D faceModel3D = new MLFaceModel3D();
	private MLFacialPartsModel facialPartsModel = new MLFacialPartsModel();
	private MLCalibrateModel calibrateModel = new MLCalibrateModel();
	private MLFaceSkinContour faceSkinContour = new MLFaceSkinContour();

	private MLTrackerManager() {
	}

	/**
	 * Projects each point's 3D x, y, z through the engine and stores the result in the point's
	 * screen fields, changing the passed points in place.
	 */
	private void mapCalibratePointsToScreen(MLCalibratePoint[] points) {
		for (MLCalibratePoint point : points) {
			trackerEngine.Mapping3D2Tracking(point.x, point.y, point.z, screenXs, screenYs);
			// 把点的x，y设置到检测点中
			point.screenX = screenXs[0];
			point.screenY = screenYs[0];
		}
	}

	public static MLTrackerManager shareManager() {
		if (instance == null) {
			instance = new MLTrackerManager();
		}
		return instance;
	}

	/**
	 * Returns a frame whose arrays and models are copies, so later frames never overwrite data the
	 * caller holds. On failure the mode becomes None, but the previous object rectangle and models
	 * are still copied into the frame.
	 */
	public final MLTrackerFrameData processBuffer(byte[] buffer) throws CloneNotSupportedException {
		// 人脸数据处理
		int result = trackerEngine.ProcessFrame(buffer, this.videoBufferSize);
		// 识别成功
		this.trackerSuccess = result == 0;

		if (this.trackerSuccess) {
			// 更新
			trackerEngine.UpdateTrackingData(this.facialFeature, this.faceModel3D, objectBox, trackerResult);

			//根据识别的真实结果，判断识别的模式
			MLTrackerMode newTrackerMode = MLTrackerMode.getTrackerMode(this.trackerResult[0]);
			// True only when both the previous and the new mode are known and they differ; the
			// first detection after None does not count as a switch.
			this.trackerSwitching = this.trackerMode != MLTrackerMode.None && newTrackerMode != this.trackerMode;
			this.trackerMode = newTrackerMode;

			switch (trackerMode) {
				case Object: {// 目标识别结果
					int x = objectBox[0];
					int y = objectBox[1];
					// Converts corner coordinates to a size. Example: box (10,20,110,220) gives a
					// 100×200 rectangle at (10,20) and a radius of 50.
					int width = objectBox[2] - objectBox[0];
					int height = objectBox[3] - objectBox[1];
					this.objectRect = new MLRect(x, y, width, height);
					this.objectRadius = objectRect.width / 2.0f;
				}
				break;
				case Face: {
					// Only calibrateModel is refreshed from the 3D model here; both point sets are
					// then projected to screen space.
					this.calibrateModel.updateByModel(faceModel3D);
					mapCalibratePointsToScreen(facialPartsModel.points);
					mapCalibratePointsToScreen(calibrateModel.points);
				}
				break;
			}

		} else {//识别失败
			trackerMode = MLTrackerMode.None;
		}

		MLRect objectBound = this.objectRect.clone();
		// Requires updateVideoFormat to have set videoInfo beforehand.
		MLRect videoRect = new MLRect(0, 0, videoInfo.videoSize.width, videoInfo.videoSize.height);

		MLPoint[] facePoints = MLPoint.clonePoints(this.facialFeature.fFeaturePoints);
		float[] facePose = this.facialFeature.fFacePose.clone();
		float[] expressions = this.facialFeature.fExpression.clone();

		MLFaceModel3D faceModel3D = this.faceModel3D.clone();
		MLCalibrateModel calibrateModel = (MLCalibrateModel)this.calibrateModel.clone();
		MLFacialPartsModel facialPartsModel = (MLFacialPartsModel)this.facialPartsModel.clone();

		MLTrackerFrameData data = new MLTrackerFrameData(trackerMode, trackerSuccess, trackerSwitching, objectBound, videoRect,
				trackerSuccess, 1.0f, facePoints, facePose, expressions, faceModel3D,
				calibrateModel, facialPartsModel);

		// The listener fires only once: it is cleared right after getting this frame, whatever the
		// mode.
		if (this.objectCenterListener != null) {
			objectCenterListener.handleDidSetObjectCenter(data);
			objectCenterListener = null;
		}

		return data;
	}

	public final void setAlwaysDetectFace(boolean value, int framesInterval) {
		trackerEngine.SetAlwaysDetectFace(value, framesInterval);
		Log.d("tracker", "did set always detect face : " + value + ", framesInterval: " + framesInterval);
	}
	
	public final void setObjectTrackerCenter(MLPoint center) {
		trackerEngine.StartTrackObjectAtPosition(center.x, center.y, (float)120, true);
		Log.d("tracker", "did set object tracker center : " + center.x + "," + center.y);
	}

	/**
	 * Stores the listener before starting tracking, so it receives the result of the next
	 * processBuffer call.
	 */
	public final void setObjectTrackerCenter(MLPoint center, ObjectCenterDidSetListener listener) {
		this.objectCenterListener = listener;
		setObjectTrackerCenter(center);
	}
	
	public final void updateVideoFormat(MLVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        
        int cameraW = (int)videoInfo.videoSize.width;
        int cameraH = (int)videoInfo.videoSize.height;
        int format = videoInfo.getTrackerVideoFormat();
        int mirror = videoInfo.getTrackerMirror();
        int rotation = videoInfo.getTrackerRotation();
        // Kept for processBuffer, which passes it to the engine with each frame.
        videoBufferSize = videoInfo.getTrackerVideoBufferSize();
        
        // The flag is set whatever createEngine returns, so creation is tried only once; later
        // calls only update the format.
        if (!engineCreated) {
        	if (trackerEngine.createEngine(cameraW, cameraH) != 0) {
        		Log.d("tracker", "create engine failed");
        	}
            engineCreated = true;
        }
        
        Log.d("trackerEngine","cameraW: " + cameraW + ",cameraH: " + cameraH + ", rotation: " + rotation + ", mirror: " + mirror);
        trackerEngine.SetFormat(cameraW, cameraH, format, rotation, mirror);
    }

	public interface ObjectCenterDidSetListener {
		void handleDidSetObjectCenter(MLTrackerFrameData data);
    }

}
