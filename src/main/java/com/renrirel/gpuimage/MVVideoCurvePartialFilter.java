/*
 * Recolors the first input through a color matrix and a curve texture whose row depends on
 * distance from the frame center, then blends that result with the unchanged first input using the
 * red channel of a third texture as the weight. onInit looks up the uniform locations and uploads
 * the current field values once.
 */
package com.renrirel.gpuimage;

import android.opengl.GLES20;

public class MVVideoCurvePartialFilter extends GPUImageTwoInputFilter {
    /**
     * The curve row d is 1 at the center and falls to about 0 at the corners: with default scale
     * and offset, corner (0,0) lies 0.7071 from center, and 0.7071×1.4142 ≈ 1.
     */
    public static final String CURVE_PARTIAL_FRAGMENT_SHADER = " precision highp float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform sampler2D inputImageTexture3;\n" +
            " uniform mat4 colorMat;\n" +
            " uniform float rx;\n" +
            " uniform float ry;\n" +
            " uniform float tx;\n" +
            " uniform float ty;\n" +
            " void main()\n" +
            " {\n" +
            "     vec4 color = colorMat*texture2D(inputImageTexture, textureCoordinate.xy);\n" +
            "     vec2 ratio = vec2(rx, ry);\n" +
            "     ratio = ratio * textureCoordinate.xy;\n" +
            "     ratio = ratio + vec2(tx, ty);\n" +
            "     float d = 1.0 - length(ratio - vec2(0.5,0.5))*1.4142;\n" +
            "     float r;\n" +
            "     float g;\n" +
            "     float b;\n" +
            "     r = texture2D(inputImageTexture2, vec2(color.r,d)).r;\n" +
            "     g = texture2D(inputImageTexture2, vec2(color.g,d)).g;\n" +
            "     b = texture2D(inputImageTexture2, vec2(color.b,d)).b;\n" +
            "     vec4 instruct = texture2D(inputImageTexture3, textureCoordinate);\n" +
            "     vec4 color2 = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     gl_FragColor = mix(color2, vec4(r, g, b, 1.0), instruct.r);\n" +
            " }\n";
    public int colorMatrixLocation;
    public float[] colorMatrix;
    /**
     * With scale 1 and offset 0, the coordinate used for distance equals the texture coordinate.
     */
    public float rx = 1.0f;
    public float ry = 1.0f;
    public float tx = 0.0f;
    public float ty = 0.0f;
    public int rxLocation;
    public int ryLocation;
    public int txLocation;
    public int tyLocation;

    /**
     * The matrix is kept as given and sent as a 4x4 uniform, so it needs 16 floats.
     */
    public MVVideoCurvePartialFilter(float[] colorMatrix){
        super(CURVE_PARTIAL_FRAGMENT_SHADER);
        this.colorMatrix = colorMatrix;
    }

    @Override
    public void onInit() {
        super.onInit();
        colorMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "colorMat");
        rxLocation = GLES20.glGetUniformLocation(getProgram(), "rx");
        ryLocation = GLES20.glGetUniformLocation(getProgram(), "ry");
        txLocation = GLES20.glGetUniformLocation(getProgram(), "tx");
        tyLocation = GLES20.glGetUniformLocation(getProgram(), "ty");
        // These uploads happen only here, so field changes after onInit do not reach the shader.
        setFloat(rxLocation, rx);
        setFloat(ryLocation, ry);
        setFloat(txLocation, tx);
        setFloat(tyLocation, ty);

        setUniformMatrix4f(colorMatrixLocation, colorMatrix);
    }

}
