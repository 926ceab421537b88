/*
 * Applies colorMat to each pixel of the first input, then looks each colour channel up in the
 * second input as a 2D curve table. The channel value picks the column, and the distance from the
 * centre of the scaled, shifted coordinates picks the row. onInit looks up the uniform locations
 * and passes the stored values on, skipping the matrix when none was given.
 */
package com.renrirel.gpuimage;

import android.opengl.GLES20;

public class MVVideoCurveFilter extends GPUImageTwoInputFilter{

  /**
   * d = 1 - distance*1.4142. With the default rx, ry, tx and ty, the centre samples row v=1, and a
   * corner, at distance about 0.7071, samples row v≈0. The output alpha is always 1.0.
   */
  public static final String CURVE_FRAGMENT_SHADER = " precision highp float;\n" +
          "\n" +
          " varying vec2 textureCoordinate;\n" +
          "\n" +
          " uniform sampler2D inputImageTexture;\n" +
          " uniform sampler2D inputImageTexture2;\n" +
          " uniform mat4 colorMat;\n" +
          " uniform float rx;\n" +
          " uniform float ry;\n" +
          " uniform float tx;\n" +
          " uniform float ty;\n" +
          " void main()\n" +
          " {\n" +
          "     vec4 color = colorMat*texture2D(inputImageTexture, textureCoordinate.xy);\n" +
          "\n" +
          "     vec2 ratio = vec2(rx, ry);\n" +
          "     ratio = ratio * textureCoordinate.xy;\n" +
          "     ratio = ratio + vec2(tx, ty);\n" +
          "\n" +
          "     float d = 1.0 - length(ratio - vec2(0.5,0.5))*1.4142;\n" +
          "     float r;\n" +
          "     float g;\n" +
          "     float b;\n" +
          "     r = texture2D(inputImageTexture2, vec2(color.r,d)).r;\n" +
          "     g = texture2D(inputImageTexture2, vec2(color.g,d)).g;\n" +
          "     b = texture2D(inputImageTexture2, vec2(color.b,d)).b;\n" +
          "     gl_FragColor = vec4(r,g,b,1.0);\n" +
          " }\n";

  /**
   * Scale (rx, ry) and offset (tx, ty) are applied to texture coordinates before the distance is
   * taken. The shown code reads them only in onInit.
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
  /**
   * With a custom shader, colorMatrix stays null and onInit skips uploading it.
   */
  public MVVideoCurveFilter(String fragmentShader) {
    super(fragmentShader);
  }

  public MVVideoCurveFilter(float[] colorMatrix) {
    super(CURVE_FRAGMENT_SHADER);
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

    setFloat(rxLocation, rx);
    setFloat(ryLocation, ry);
    setFloat(txLocation, tx);
    setFloat(tyLocation, ty);
    if (colorMatrix != null) {
      setUniformMatrix4f(colorMatrixLocation, colorMatrix);
    }

  }
}
