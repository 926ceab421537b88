/*
 * Recolors each frame through a per-channel lookup image read as the second texture. Each channel
 * value picks the column and mvFactor picks the row. The result is multiplied by one plus that
 * channel's factor and clamped to 0–1. The constructor only stores the four values, and onInit
 * fetches the uniform handles and sends them. This class never sets the second texture itself.
 */
package com.renrirel.gpuimage;

import android.opengl.GLES20;

public class MVVideoSkinBeautyFilter extends GPUImageTwoInputFilter {

    /**
     * Example: red 0.6 with mvFactor 0.5 reads the lookup's red at (0.6, 0.5). With mvFactorRed
     * 0.2 that value is multiplied by 1.2, so 0.9 becomes 1.08 and clamps to 1.0. A factor of 0
     * keeps the lookup value as it is.
     */
    public static final String SKIN_BEAUTY_FRAGMENT_SHADER = " precision highp float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            " uniform float mvFactor;\n" +
            " uniform float mvFactorRed;\n" +
            " uniform float mvFactorGreen;\n" +
            " uniform float mvFactorBlue;\n" +
            "\n" +
            " void main()\n" +
            " {\n" +
            "     vec3 color = texture2D(inputImageTexture,textureCoordinate).rgb;\n" +
            "     color.r = texture2D(inputImageTexture2, vec2(color.r, mvFactor)).r * (mvFactorRed + 1.0);\n" +
            "     color.g = texture2D(inputImageTexture2, vec2(color.g, mvFactor)).g * (mvFactorGreen + 1.0);\n" +
            "     color.b = texture2D(inputImageTexture2, vec2(color.b, mvFactor)).b * (mvFactorBlue + 1.0);\n" +
            "     color = clamp(color, 0.0, 1.0);\n" +
            "     gl_FragColor = vec4(color, 1.0);\n" +
            " }\n";

    public int factorLocation;
    public int redLocation;
    public int greenLocation;
    public int blueLocation;

    public float factor;
    public float red;
    public float green;
    public float blue;


    /**
     * The vertex shader passes position and texture coordinate through unchanged. The values are
     * only stored here because no program exists yet to receive them.
     */
    public MVVideoSkinBeautyFilter(float factor, float red, float green, float blue) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", SKIN_BEAUTY_FRAGMENT_SHADER);

        this.factor = factor;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Handles must be fetched after super.onInit and before the setters, which send values using
     * them.
     */
    @Override
    public void onInit() {
        super.onInit();
        factorLocation = GLES20.glGetUniformLocation(getProgram(), "mvFactor");
        redLocation = GLES20.glGetUniformLocation(getProgram(), "mvFactorRed");
        greenLocation = GLES20.glGetUniformLocation(getProgram(), "mvFactorGreen");
        blueLocation = GLES20.glGetUniformLocation(getProgram(), "mvFactorBlue");
        setFactor(this.factor);
        setRed(this.red);
        setGreen(this.green);
        setBlue(this.blue);
    }

    /**
     * Each setter stores the value and sends it with the current handle, so sending only reaches
     * the shader after onInit.
     */
    public void setFactor(float factor) {
        this.factor = factor;
        setFloat(this.factorLocation, this.factor);
    }

    public void setRed(float red) {
        this.red = red;
        setFloat(this.redLocation, this.red);
    }

    public void setGreen(float green) {
        this.green = green;
        setFloat(this.greenLocation, this.green);
    }

    public void setBlue(float blue) {
        this.blue = blue;
        setFloat(this.blueLocation, this.blue);
    }
}
