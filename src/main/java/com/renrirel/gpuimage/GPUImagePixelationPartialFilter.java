/*
 * A filter that pixelates only the fragments whose texture coordinate lies inside a polygon and
 * draws all others unchanged. The Java side caches uniform locations in onInit. It keeps the pixel
 * size and the polygon in fields so they are sent again once the program exists. The output size
 * sets the per-pixel factors that turn a block size in pixels into texture units.
 */
package com.renrirel.gpuimage;

import android.opengl.GLES20;
import android.util.Log;

import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.Matrix2D;

public class GPUImagePixelationPartialFilter extends GPUImageFilter {

    /**
     * Block size in texture units is pixel / width; with pixel 10 and width 1000, dx = 0.01, so
     * uv.x 0.237 snaps to 0.23 and every fragment in that band samples one texel. verticesCount is
     * a float count stepped by 2, and the points must be in the same 0..1 space as
     * textureCoordinate. Horizontal edges are skipped to avoid dividing by zero. The half-open y
     * test counts a vertex shared by two edges once.
     */
    public static final String PIXELATION_PARTIAL_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform float imageWidthFactor;\n" +
            "uniform float imageHeightFactor;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float pixel;\n" +
            "uniform float vertices[64];\n" +
            "uniform int verticesCount;\n" +
            // even-odd ray casting test of a point against the polygon in vertices
            "bool contains(vec2 p) {\n" +
            "    int nCross = 0;\n" +
            "    int nCount = verticesCount;\n" +
            "    for(int i=0; i<nCount; i+=2) {\n" +
            "        vec2 p1 = vec2(vertices[i], vertices[i+1]);\n" +
            "        vec2 p2;\n" +
            "        if (i == nCount-2) {\n" +
            "            p2 = vec2(vertices[0], vertices[1]);\n" +
            "        } else {\n" +
            "            p2 = vec2(vertices[i+2], vertices[i+3]);\n" +
            "        }\n" +
            "        if (p1.y == p2.y) {\n" +
            "            continue;\n" +
            "        }\n" +
            "        if (p.y < min(p1.y, p2.y)) {\n" +
            "            continue;\n" +
            "        }\n" +
            "        if (p.y >= max(p1.y, p2.y)) {\n" +
            "            continue;\n" +
            "        }\n" +
            "        float x = (p.y - p1.y) *  (p2.x - p1.x) /  (p2.y - p1.y) + p1.x;\n" +
            "        if (x > p.x) {\n" +
            "            nCross++;\n" +
            "        }\n" +
            "    }\n" +
            "    return mod(float(nCross), 2.0) == 1.0;\n" +
            "}\n" +
            "void main(void)\n" +
            "{\n" +
            "    vec2 uv  = textureCoordinate.xy;\n" +
            "    if (contains(uv)) {\n" +
            "        float dx = pixel * imageWidthFactor;\n" +
            "        float dy = pixel * imageHeightFactor;\n" +
            "        vec2 coord = vec2(dx * floor(uv.x / dx), dy * floor(uv.y / dy));\n" +
            "        vec3 tc = texture2D(inputImageTexture, coord).xyz;\n" +
            "        gl_FragColor = vec4(tc, 1.0);\n" +
            "    } else {\n" +
            "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    }\n" +
            "}\n";

    /**
     * Uniform locations, valid only after onInit has run on a built program.
     */
    private int mImageWidthFactorLocation;
    private int mImageHeightFactorLocation;
    private int mPixelLocation;
    private int mVerticesLocation;
    private int mVerticesCountLocation;

    /**
     * The default of 1 makes each block a single pixel, so there is effectively no pixelation
     * until it is changed.
     */
    private float mPixel = 1.0f;

    /**
     * Last polygon as floats, kept so it is sent again once the program is ready in onInit.
     */
    private float[] mVertices;

    /**
     * The vertex shader passes the position and texture coordinate through unchanged.
     */
    public GPUImagePixelationPartialFilter() {
        super("" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", PIXELATION_PARTIAL_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        // The base onInit must run first so getProgram returns the program that the uniform
        // lookups below query.
        super.onInit();
        mImageWidthFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageWidthFactor");
        mImageHeightFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageHeightFactor");
        mPixelLocation = GLES20.glGetUniformLocation(getProgram(), "pixel");
        mVerticesLocation = GLES20.glGetUniformLocation(getProgram(), "vertices");
        mVerticesCountLocation = GLES20.glGetUniformLocation(getProgram(), "verticesCount");
        Log.d("GPUImagePixelationPartialFilter", "mVerticesLocation:" + mVerticesLocation);
        // Sends again any pixel size or polygon set before the program was ready, so those values
        // are not lost.
        setPixel(mPixel);
        if (mVertices != null) {
            setFloatArray(mVerticesLocation, mVertices);
            setInteger(mVerticesCountLocation, mVertices.length);
        }
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Float division, so a width or height of 0 yields infinity rather than throwing.
        setFloat(mImageWidthFactorLocation, 1.0f / width);
        setFloat(mImageHeightFactorLocation, 1.0f / height);
    }

    /**
     * Sets the same factors without calling the base onOutputSizeChanged, so only the pixelation
     * grid changes.
     */
    public void setOutputSize(final int width, final int height) {
        setFloat(mImageWidthFactorLocation, 1.0f / width);
        setFloat(mImageHeightFactorLocation, 1.0f / height);
    }

    public void setPixel(final float pixel) {
        // Stored so onInit can send it again.
        mPixel = pixel;
        setFloat(mPixelLocation, mPixel);
    }

    /**
     * Flattens the points into x,y pairs, so the count sent is twice the point count, matching the
     * shader loop that steps by 2. The shader array holds 64 floats, which is 32 points. An empty
     * polygon sends 0, so contains is always false and nothing is pixelated. A null array throws
     * at polygon.length.
     */
    public void setPolygon(MLPoint[] polygon) {
        float[] values = new float[polygon.length * 2];
        int i = 0;
        for (MLPoint point: polygon) {
            values[i++] = point.x;
            values[i++] = point.y;
        }
        mVertices = values;
        setFloatArray(mVerticesLocation, values);
        setInteger(mVerticesCountLocation, values.length);
    }

    // transforms each point by the matrix before uploading the polygon
    public void setPolygon(MLPoint[] polygon, Matrix2D fix) {
        // Fills a new array, so the caller's points are not modified before the transformed copy
        // is uploaded.
        MLPoint[] fixedPolygon = new MLPoint[polygon.length];
        for (int i = 0; i < polygon.length; i++) {
            fixedPolygon[i] = Matrix2D.multiply(polygon[i], fix);
        }
        setPolygon(fixedPolygon);
    }
}
