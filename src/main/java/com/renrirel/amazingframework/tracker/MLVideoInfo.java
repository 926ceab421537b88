/*
 * Describes one video stream's pixel format, size, mirror, rotation and fit into the render area,
 * and derives from these the matrices that convert points between raw video, presented video,
 * render and tracker coordinates. All matrices are computed once in the constructor, so changing a
 * public field afterwards does not update them. The getTracker methods turn the same settings into
 * the integer codes and buffer size that MLTrackerManager passes to the engine.
 */
package com.renrirel.amazingframework.tracker;

import com.renrirel.amazingframework.utils.FitConfig;
import com.renrirel.amazingframework.utils.MLRect;
import com.renrirel.amazingframework.utils.MLSize;
import com.renrirel.amazingframework.utils.Matrix2D;
import com.renrirel.amazingframework.utils.SpaceMirror;
import com.renrirel.amazingframework.utils.SpaceRotation;

public class MLVideoInfo {
	
	public MLPixelFormat pixelFormat;
	
	public MLSize videoSize;
	public MLSize renderSize;
	public SpaceMirror videoMirror;
	public SpaceRotation videoRotation;
	public FitConfig fitConfig;
	public MLSize videoPresentationSize;
	
	public MLRect videoPresentationRect;
	public MLRect renderRect;
	
	private Matrix2D normalizeMatrix;
	private Matrix2D coordinateSystemMatrix;
	
	private Matrix2D verticalMirrorMatrix;
	private Matrix2D mirrorMatrix;
	private Matrix2D rotationMatrix;
	
	private Matrix2D videoFitMatrix;
	private Matrix2D trackerFitMatrix;
	
	public Matrix2D videoRawToPresentMatrix;
	public Matrix2D videoPresentToRawMatrix;
	public Matrix2D videoToRenderMatrix;
	public Matrix2D renderToVideoMatrix;
	public Matrix2D trackerToRenderMatrix;
	public Matrix2D renderToTrackerMatrix;
	public Matrix2D trackerToVideoMatrix;
	public Matrix2D videoToTrackerMatrix;
	
	public MLVideoInfo(MLPixelFormat pixelFormat, MLSize videoSize, MLSize renderSize, SpaceMirror videoMirror, SpaceRotation videoRotation, FitConfig fitConfig) {
		
		this.pixelFormat = pixelFormat;
		this.videoSize = videoSize;
		this.renderSize = renderSize;
		this.videoMirror = videoMirror;
		this.videoRotation = videoRotation;
		this.fitConfig = fitConfig;
		
		// The presented size is the video size after rotation and is the source rectangle for
		// fitting into the render area.
		this.videoPresentationSize = MLSize.applyRotation(videoSize, videoRotation);
		this.videoPresentationRect = new MLRect(0, 0, videoPresentationSize.width, videoPresentationSize.height);
		this.renderRect = new MLRect(0, 0, renderSize.width, renderSize.height);
		
		this.normalizeMatrix = new Matrix2D(Matrix2D.TransformType.Scale, 1.0f / this.videoSize.width, 1.0f / this.videoSize.height);
		this.coordinateSystemMatrix = Matrix2D.transformCoordinateSystem2D(new MLSize(1,1));

		this.verticalMirrorMatrix = SpaceMirror.Vertical.calculateTransform(videoSize);
		this.mirrorMatrix = this.videoMirror.calculateTransform(this.videoSize);
		this.rotationMatrix = this.videoRotation.calculateTransform(this.videoSize);
		
		this.videoFitMatrix = this.videoPresentationRect.fitTo(this.renderRect, this.fitConfig);
		// Built with the same inputs as videoFitMatrix, so tracker coordinates are fitted exactly
		// like presented video.
		this.trackerFitMatrix = this.videoPresentationRect.fitTo(this.renderRect, this.fitConfig);
		
		// Raw-to-present combines the mirror and rotation matrices; its inverse maps presented
		// points back to raw ones.
		this.videoRawToPresentMatrix = Matrix2D.multiply(mirrorMatrix, rotationMatrix);
		this.videoPresentToRawMatrix = videoRawToPresentMatrix.invert();
		
		this.videoToRenderMatrix = Matrix2D.multiply(this.videoRawToPresentMatrix, this.videoFitMatrix);
		this.renderToVideoMatrix = videoToRenderMatrix.invert();
		
		this.trackerToRenderMatrix = this.trackerFitMatrix;
		this.renderToTrackerMatrix = trackerToRenderMatrix.invert();
		
		// Tracker-to-video goes through render space: tracker to render, then render back to raw
		// video.
		this.trackerToVideoMatrix = Matrix2D.multiply(trackerToRenderMatrix, renderToVideoMatrix);
		this.videoToTrackerMatrix = trackerToVideoMatrix.invert();
	}
	
	/**
	 * Engine mirror code: 0 for none, 1 horizontal, 2 vertical, 3 both.
	 */
	public int getTrackerMirror() {
		int mirror = 0;
		switch (videoMirror) {
		case Horizontal:
			mirror = 1;
			break;
		case Vertical:
			mirror = 2;
			break;
		case HorizontalAndVertical:
			mirror = 3;
			break;
		default:
			break;
		}
		return mirror;
	}
	
	/**
	 * Engine rotation in degrees; 90 and 270 are swapped relative to the video rotation, while 180
	 * and no rotation stay as they are.
	 */
	public int getTrackerRotation() {
		int rotation = 0;
		switch (videoRotation) {
		case Angle90:
			rotation = 270;
			break;
		case Angle180:
			rotation = 180;
		    break;
		case Angle270:
			rotation = 90;
			break;
		default:
			break;
		}
		return rotation;
	}
	
	/**
	 * Bytes per frame: 1.5 per pixel for YUV and 4 per pixel for BGRA. Example: 640×480 gives
	 * 460800 for YUV and 1228800 for BGRA; any other format gives 0.
	 */
	public int getTrackerVideoBufferSize() {
		int trackerVideoBufferSize = 0;
		switch (pixelFormat) {
		case YUV:
			trackerVideoBufferSize = (int) (videoSize.width * videoSize.height * 1.5f);
			break;
		case BGRA:
			trackerVideoBufferSize = (int) (videoSize.width * videoSize.height * 4.0f);
			break;
		}
		return trackerVideoBufferSize;
	}
	
	/**
	 * Engine format code: 3 for YUV, 2 for BGRA, 0 for any other format.
	 */
	public int getTrackerVideoFormat() {
		int trackerVideoFormat = 0;
		switch (pixelFormat) {
		case YUV:
			trackerVideoFormat = 3;
			break;
		case BGRA:
			trackerVideoFormat = 2;
			break;
		}
		return trackerVideoFormat;
	}
	
}
