/*
 * Applies colorMat to each pixel of the first input, darkens it by a radial falloff measured from
 * the centre of the scaled and shifted texture coordinates, then remaps red, green and blue
 * through the second input, used as a one-row curve table. The constructor stores the matrix and
 * the falloff radii. onInit looks up each uniform location and passes the stored values to the
 * program.
 */
package com.renrirel.gpuimage;

import android.opengl.GLES20;

public class MVVideoCurveDarkCornerFilter extends GPUImageTwoInputFilter{

  /**
   * d is the distance from (0.5,0.5), clamped into [gradStart, gradEnd], so alpha falls from 1 at
   * gradStart to 0 at gradEnd. With gradStart 0.3 and gradEnd 0.7, a pixel at distance 0.5 keeps
   * half its colour. Each darkened channel value becomes the x coordinate into row v=0.5 of the
   * second texture, and the output alpha is always 1.0.
   */
  public static final String DARK_CORNER_FRAGMENT_SHADER = " precision highp float;\n" +
          "\n" +
          " varying vec2 textureCoordinate;\n" +
          "\n" +
          " uniform sampler2D inputImageTexture;\n" +
          " uniform sampler2D inputImageTexture2;\n" +
          " uniform float gradStart;\n" +
          " uniform float gradEnd;\n" +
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
          "     float d = length(ratio - vec2(0.5,0.5));\n" +
          "     float alpha;\n" +
          "     d = clamp(d,gradStart,gradEnd);\n" +
          "     alpha = 1.0 - (d - gradStart)/(gradEnd - gradStart);\n" +
          "     color = color*alpha;\n" +
          "     float r;\n" +
          "     float g;\n" +
          "     float b;\n" +
          "     r = texture2D(inputImageTexture2,vec2(color.r,0.5)).r;\n" +
          "     g = texture2D(inputImageTexture2,vec2(color.g,0.5)).g;\n" +
          "     b = texture2D(inputImageTexture2,vec2(color.b,0.5)).b;\n" +
          "     gl_FragColor = vec4(r,g,b,1.0);\n" +
          " }\n";


  /**
   * Coordinates are multiplied by (rx, ry) and then offset by (tx, ty) before the distance is
   * taken, and the defaults leave them unchanged. The shown code reads these fields only in
   * onInit.
   */
  public float rx = 1.0f;
  public float ry = 1.0f;
  public float tx = 0.0f;
  public float ty = 0.0f;
  public int rxLocation;
  public int ryLocation;
  public int txLocation;
  public int tyLocation;

  public float[] colorMatrix;
  public int colorMatrixLocation;
  public float gradStart;
  public float gradEnd;
  public int gradStartLocation;
  public int gradEndLocation;

  /**
   * colorMatrix is sent with setUniformMatrix4f to a mat4 uniform, so it should hold 16 floats.
   */
  public MVVideoCurveDarkCornerFilter(float[] colorMatrix, float gradStart, float gradEnd) {
    super(DARK_CORNER_FRAGMENT_SHADER);
    this.colorMatrix = colorMatrix;
    this.gradStart = gradStart;
    this.gradEnd = gradEnd;
  }

  @Override
  public void onInit() {
    super.onInit();
    colorMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "colorMat");
    gradStartLocation = GLES20.glGetUniformLocation(getProgram(), "gradStart");
    gradEndLocation = GLES20.glGetUniformLocation(getProgram(), "gradEnd");
    rxLocation = GLES20.glGetUniformLocation(getProgram(), "rx");
    ryLocation = GLES20.glGetUniformLocation(getProgram(), "ry");
    txLocation = GLES20.glGetUniformLocation(getProgram(), "tx");
    tyLocation = GLES20.glGetUniformLocation(getProgram(), "ty");

    setFloat(gradStartLocation, gradStart);
    setFloat(gradEndLocation, gradEnd);
    setFloat(rxLocation, rx);
    setFloat(ryLocation, ry);
    setFloat(txLocation, tx);
    setFloat(tyLocation, ty);
    setUniformMatrix4f(colorMatrixLocation, colorMatrix);
  }
}
