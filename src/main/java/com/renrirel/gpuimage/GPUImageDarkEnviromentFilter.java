/*
 * Darkens everything outside a circle, with a soft edge, by giving a fragment shader the circle's
 * texture-space center and an inverse mapping. setEnviromentCenter converts the render-space
 * circle and queues the uniforms, which reach the GPU at the next draw.
 */
package com.renrirel.gpuimage;

import android.opengl.GLES20;

import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.Matrix2D;

/**
 * A spotlight: the frame outside a circle (given in render space) is darkened, with a soft edge
 * out to 1.25 radii. Until a circle is given nothing is darkened.
 */
public class GPUImageDarkEnviromentFilter extends GPUImageFilter {
    /**
     * circle holds the centre in texture space and the 2x2 matrix (column-major) that takes a
     * texture-space offset to render-space radii, so the circle stays round on screen.
     */
    public static final String DARK_ENVIROMENT_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp float circle[6];\n" +
            "uniform lowp float darkness;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp vec2 d = textureCoordinate - vec2(circle[0], circle[1]);\n" +
            "    highp float r = length(vec2(circle[2] * d.x + circle[4] * d.y, circle[3] * d.x + circle[5] * d.y));\n" +
            "    gl_FragColor = vec4(color.rgb * (1.0 - darkness * smoothstep(1.0, 1.25, r)), color.a);\n" +
            "}";

    /**
     * Uniform locations found in onInit; call setEnviromentCenter only after init, because the
     * queued setters capture these values at the moment they are called.
     */
    private int mCircleLocation;
    private int mDarknessLocation;

    public GPUImageDarkEnviromentFilter() {
        super(NO_FILTER_VERTEX_SHADER, DARK_ENVIROMENT_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mCircleLocation = GLES20.glGetUniformLocation(getProgram(), "circle");
        mDarknessLocation = GLES20.glGetUniformLocation(getProgram(), "darkness");
    }

    /**
     * center and radius are in render space; renderToUV takes them to texture space. darkness is
     * the share of light taken away outside the circle (0.75 leaves a quarter).
     */
    public void setEnviromentCenter(MLPoint center, float radius, float darkness, Matrix2D renderToUV) {
        MLPoint c = Matrix2D.multiply(center, renderToUV);
        // a and b are the texture-space images of the horizontal and vertical radius vectors, so
        // the matrix [a b] maps a unit-radius offset into texture space.
        MLPoint a = MLPoint.minus(Matrix2D.multiply(new MLPoint(center.x + radius, center.y), renderToUV), c);
        MLPoint b = MLPoint.minus(Matrix2D.multiply(new MLPoint(center.x, center.y + radius), renderToUV), c);
        float det = a.x * b.y - b.x * a.y;
        // The inverse of [a b], column-major, turns a texture offset back into radii; e.g. a =
        // (0.1, 0) and b = (0, 0.2) give det 0.02 and entries 10, 0, 0, 5, so an offset of 0.1 in
        // x gives r = 1. A radius of 0 makes det 0.
        setFloatArray(mCircleLocation, new float[]{c.x, c.y, b.y / det, -a.y / det, -b.x / det, a.x / det});
        // In the shader, r beyond 1.25 keeps 1 - darkness of the light; at r = 1.125 a darkness of
        // 0.75 keeps 1 - 0.75 * 0.5 = 0.625.
        setFloat(mDarknessLocation, darkness);
    }
}
