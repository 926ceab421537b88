/*
 * Computes the vertex positions and texture coordinates that draw a camera frame of videoSize into
 * a render area of renderSize. The constructor picks a mirror and rotation from the camera
 * position, always with an aspect-fill, centered fit. init then stores the sizes and builds two
 * matrices once. The buffer getters apply those matrices to the fixed quad arrays, so other sizes
 * or positions need a new model.
 */
package com.renrirel.gpuimage;

import com.renrirel.amazingframework.utils.FitConfig;
import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.MLRect;
import com.renrirel.amazingframework.utils.MLSize;
import com.renrirel.amazingframework.utils.Matrix2D;
import com.renrirel.amazingframework.utils.SpaceMirror;
import com.renrirel.amazingframework.utils.SpaceRotation;
import com.renrirel.amazingframework.utils.TransformConfig;

import java.nio.FloatBuffer;

/**
 * All the contents in this class claims the coordinate system of OpenGLES
 */
public class GPUImageModel {
    /**
     * Quad corners in clip space, in the order bottom-left, bottom-right, top-left, top-right, as
     * x,y pairs.
     */
    public static final float vertices[] = {
            -1.f, -1.f,
            1.f, -1.f,
            -1.f, 1.f,
            1.f, 1.f };
    /**
     * Texture coordinates in the same corner order as vertices, so each vertex samples the
     * matching corner of the unit square.
     */
    public static final float uvs[] = {
            0.f, 0.f,
            1.f, 0.f,
            0.f, 1.f,
            1.f, 1.f,
    };
    private MLSize videoSize;
    private MLRect videoRect;
    private MLSize videoPresentationSize;
    private MLRect videoPresentationRect;
    private MLSize renderSize;
    private MLRect renderRect;
    private TransformConfig config;
    /**
     * Built from the vertical flip, mirror and rotation in that order, and applied to vertices by
     * getVertexBuffer.
     */
    private Matrix2D vertexMatrix;
    /**
     * Maps render-space rects into texture space; getUVBuffer relies on it.
     */
    private Matrix2D renderToUVMatrix;

    public GPUImageModel(MLSize videoSize, MLSize renderSize, GPUImage.CameraPosition cameraPosition) {
        SpaceMirror sm = SpaceMirror.None;
        SpaceRotation sr = SpaceRotation.None;
        FitConfig sf = FitConfig.aspectFillAlignCenter();
        // Mirror and rotation stay None for any position not listed here.
        switch (cameraPosition) {
            case Nexus6PFront:
                sm = SpaceMirror.Horizontal;
                sr = SpaceRotation.Angle90;
                break;
            case Back:
                sm = SpaceMirror.None;
                sr = SpaceRotation.Angle270;
                break;
            case Front:
                sm = SpaceMirror.Vertical;
                sr = SpaceRotation.Angle90;
                break;
        }
        init(videoSize, renderSize, new TransformConfig(sm, sr, sf, false));
    }

    public MLSize getRenderSize() {
        return renderSize;
    }

    public Matrix2D getRenderToUVMatrix() {
        return renderToUVMatrix;
    }

    public FloatBuffer getUVBuffer() {
        return getUVBuffer(renderRect);
    }

    /**
     * Maps rc into texture space with renderToUVMatrix, then scales the unit-square uvs by the
     * mapped width and height and offsets them by its origin, so the quad samples only that
     * region; the no-argument form passes the whole render rect.
     */
    public FloatBuffer getUVBuffer(MLRect rc) {
        MLRect uvRc = MLRect.multiply(rc, renderToUVMatrix);
        Matrix2D transform = new Matrix2D();
        transform.scaleBy(uvRc.width/1.f, uvRc.height/1.f);
        transform.translateBy(uvRc.x, uvRc.y);
        return transformValues(uvs, transform);
    }

    public FloatBuffer getVertexBuffer() {
        return transformValues(vertices, vertexMatrix);
    }

    public MLSize getVideoSize() {
        return videoSize;
    }

    /**
     * Chains the reverse mirror and rotation over the video size with the fit of the presentation
     * rect into the render rect, inverts that product, then scales by the reciprocal video size.
     * For a 1280x720 video that scale turns x = 640 into 0.5 and y = 360 into 0.5.
     */
    private Matrix2D calculateRenderToUVTransform() {
        SpaceMirror m = getRevertMirror(config.mirror);
        SpaceRotation r = getRevertRotation(config.rotation);
        Matrix2D videoM = m.calculateTransform(videoSize);
        Matrix2D videoR = r.calculateTransform(videoSize);
        Matrix2D presentationF = videoPresentationRect.fitTo(renderRect, config.fitConfig);
        Matrix2D renderToVideo = Matrix2D.multiply(Matrix2D.multiply(videoM, videoR), presentationF);

        Matrix2D videoInvS = Matrix2D.multiply(new Matrix2D(Matrix2D.TransformType.Scale, 1.f/videoSize.width,1.f/videoSize.height), Matrix2D.transformCoordinateSystem2D(new MLSize(1.f, 1.f)));
        Matrix2D renderToUV = Matrix2D.multiply(renderToVideo.invertMe(),videoInvS);
        return renderToUV;
    }

    /**
     * Order matters: mirror and rotation matrices generally do not commute, so swapping these
     * steps changes the result.
     */
    private Matrix2D calculateVertexTransform() {
        Matrix2D transform = new Matrix2D();
        transform.transformBy(SpaceMirror.Vertical.getMatrix());
        transform.transformBy(config.mirror.getMatrix());
        transform.transformBy(config.rotation.getMatrix());
        return transform;
    }

    /**
     * None and Vertical swap; every other mirror, such as the Horizontal one used for
     * Nexus6PFront, falls back to None.
     */
    private SpaceMirror getRevertMirror(SpaceMirror mirror) {
        SpaceMirror res = SpaceMirror.None;
        switch (mirror) {
            case None:
                res = SpaceMirror.Vertical;
                break;
            case Vertical:
                res = SpaceMirror.None;
                break;
        }
        return res;
    }

    /**
     * Angle90 and Angle270 swap and Angle180 maps to itself; any other value gives None.
     */
    private SpaceRotation getRevertRotation(SpaceRotation rotation) {
        SpaceRotation res = SpaceRotation.None;
        switch (rotation) {
            case Angle90:
                res = SpaceRotation.Angle270;
                break;
            case Angle270:
                res = SpaceRotation.Angle90;
                break;
            case Angle180:
                res = SpaceRotation.Angle180;
                break;
        }
        return res;
    }

    /**
     * Fields must be set before the two calculate calls, since both read config, and the UV
     * transform also reads the sizes and rects.
     */
    private void init(MLSize videoSize, MLSize renderSize, TransformConfig config) {
        this.videoSize = videoSize;
        this.videoRect = new MLRect(0, 0, videoSize.width, videoSize.height);
        this.videoPresentationSize = MLSize.applyRotation(videoSize, config.rotation);
        this.videoPresentationRect = new MLRect(0, 0, videoPresentationSize.width, videoPresentationSize.height);
        this.renderSize = renderSize;
        this.renderRect = new MLRect(0, 0, renderSize.width, renderSize.height);
        this.config = config;
        this.vertexMatrix = calculateVertexTransform();
        this.renderToUVMatrix = calculateRenderToUVTransform();
    }

    /**
     * Reads inputValues as x,y pairs, so it needs an even length; an odd length throws at i + 1.
     * Results go into a new array, leaving the shared static arrays unchanged.
     */
    private FloatBuffer transformValues(float[] inputValues, Matrix2D transform) {
        float[] values = new float[inputValues.length];
        for (int i = 0; i < inputValues.length; i += 2) {
            MLPoint point = MLPoint.multiply(new MLPoint(inputValues[i], inputValues[i + 1]), transform);
            values[i] = point.x;
            values[i + 1] = point.y;
        }
        return GPUImageUtils.getFloatBuffer(values);
    }
}
