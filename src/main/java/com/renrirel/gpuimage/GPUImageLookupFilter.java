/*
 * Maps each pixel's colour through a lookup texture and keeps its alpha; the lookup image is the
 * second input.
 */
package com.renrirel.gpuimage;

/**
 * Recolours through a 512x512 lookup image of 8x8 tiles: blue picks the tile (blending the two
 * nearest), red and green the texel inside it.
 */
public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
    public static final String LOOKUP_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "highp vec2 tile(highp float index, highp vec2 rg)\n" +
            "{\n" +
            "    highp vec2 origin = vec2(mod(index, 8.0), floor(index / 8.0)) * 0.125;\n" +
            "    return origin + 0.5 / 512.0 + rg * (0.125 - 1.0 / 512.0);\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp float blue = color.b * 63.0;\n" +
            "    lowp vec4 low = texture2D(inputImageTexture2, tile(floor(blue), color.rg));\n" +
            "    lowp vec4 high = texture2D(inputImageTexture2, tile(ceil(blue), color.rg));\n" +
            "    gl_FragColor = vec4(mix(low, high, fract(blue)).rgb, color.a);\n" +
            "}";

    public GPUImageLookupFilter() {
        // In the shader, blue 0.5 gives 31.5, so tiles 31 and 32 are mixed half and half, and tile
        // 31 starts at (0.875, 0.375). The half-texel inset keeps red and green values of 0 or 1
        // on texel centres inside the tile.
        super(LOOKUP_FRAGMENT_SHADER);
    }
}
