/*
 * Gives each frame a sepia old-film look with noise speckles and a flickering vignette. The noise
 * comes from a bitmap given at construction, used as the second texture. onInit looks up the
 * uniform handles and sends the fixed scale and offset values once. onDraw then calls updateNoise
 * every frame, which sends new random sample points and a light fluctuation before the parent
 * draws.
 */
package com.renrirel.gpuimage;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.Random;

public class MVVideoOldFilmFilter extends GPUImageTwoInputFilter {

    /**
     * The shader samples the noise texture at a coordinate mixed from the texture coordinate and
     * both random points. Where its red channel is at most 0.3, the pixel becomes a gray set by
     * the blue channel. Line brightening needs a random point's y at or under 0.02 or 0.016, which
     * updateNoise's points (about 0.6 to 0.8) do not reach with sy at 1. The result turns sepia
     * and is scaled by (0.38 + fluc minus squared distance from center) times 2.8.
     */
    public static final String OLD_FILM_FRAGMENT_SHADER = " precision highp float;\n" +
            "\n" +
            " varying vec2 textureCoordinate;\n" +
            "\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform vec2 randomCoord1;\n" +
            " uniform vec2 randomCoord2;\n" +
            " uniform float fluc;\n" +
            " uniform float rx;\n" +
            " uniform float ry;\n" +
            " uniform float tx;\n" +
            " uniform float ty;\n" +
            " uniform float sx;\n" +
            " uniform float sy;\n" +
            " void main()\n" +
            " {\n" +
            "     const float noiseFactor = 0.3;\n" +
            "     const float scratchFactor = .5;//024;\n" +
            "     const float scratchFactorInverse = 1.0 / scratchFactor;\n" +
            "     const vec3 lumcoeff = vec3(0.299, 0.587, 0.114);\n" +
            "     const vec3 sepiatone = vec3(0.9, 0.8, 0.6);\n" +
            "     vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     //\n" +
            "     vec2 ratio = vec2(rx, ry);\n" +
            "     ratio = ratio * textureCoordinate.xy;\n" +
            "     ratio = ratio + vec2(tx, ty);\n" +
            "\n" +
            "     // Calculate random coord + sample\n" +
            "     vec2 rd1 = randomCoord1 * vec2(sx, sy);\n" +
            "     vec2 rd2 = randomCoord2 * vec2(sx, sy);\n" +
            "     vec2 rCoord = (ratio + rd1 + rd2) * 0.33;\n" +
            "     vec4 rand = texture2D(inputImageTexture2, rCoord);\n" +
            "     float s = step(0.0,noiseFactor - rand.r);\n" +
            "     color.rgb = mix(color.rgb,vec3(0.1 + rand.b * 0.4),s);//(1.0-s)*color.rgb + s*vec3(0.1 + rand.b * 0.4);\n" +
            "\n" +
            "     float f1_in = step(rd1.y,0.02);\n" +
            "     float f2_in = step(rd2.y,0.016);\n" +
            "     float abs1 = 1.0+f1_in*step(abs(rd1.x - ratio.y),0.002);\n" +
            "     float abs2 = 1.0+f2_in*step(abs(rd2.x - ratio.x),0.002);\n" +
            "\n" +
            "     color.rgb = color.rgb*abs1*abs2;\n" +
            "\n" +
            "     // Convert to grayscale\n" +
            "     float gray = dot(color.rgb, lumcoeff);\n" +
            "     // To sepiatone\n" +
            "     color = vec4(gray * sepiatone, 1.0);\n" +
            "     // Sepia original (0.9, 0.7, 0.3)\n" +
            "     // Calc distance to center\n" +
            "     vec2 dist = 0.5 - ratio;\n" +
            "     // Random light fluctuation\n" +
            "     //float fluc = randomCoord2.x * 0.04;\n" +
            "     // Vignette effect\n" +
            "     color.rgb *= (0.38 + fluc - dot(dist, dist))  * 2.8;\n" +
            "     gl_FragColor = color;\n" +
            " }\n";


    /**
     * Uniform handles stay 0 until retriveLocations runs in onInit.
     */
    public int nosiyPoint1Location;
    public int rxLocation;
    public int ryLocation;
    public int txLocation;
    public int tyLocation;
    public int sxLocation;
    public int syLocation;

    /**
     * With these defaults the shader's ratio equals textureCoordinate and the random points are
     * unscaled. setUniforms sends them, and only onInit calls it, so later changes to these fields
     * are not sent by this class.
     */
    public float rx = 1.0f;
    public float ry = 1.0f;
    public float tx = 0.0f;
    public float ty = 0.0f;
    public float sx = 1.0f;
    public float sy = 1.0f;

    public PointF nosiyPoint1;
    public int nosiyPoint2Location;
    public PointF nosiyPoint2;
    public int flucLocation;
    public float fluc;


    /**
     * Passes the bitmap to the parent's setBitmap, which supplies the texture the shader reads as
     * inputImageTexture2. Its red channel decides where speckles fall and its blue channel sets
     * their gray level.
     */
    public MVVideoOldFilmFilter(Bitmap bitmap) {
        super(OLD_FILM_FRAGMENT_SHADER);

        this.setBitmap(bitmap);
    }

    /**
     * The result lies in [lowerBound, highBound) because nextFloat lies in [0, 1).
     */
    public static float randomFloat(float lowerBound, float highBound) {
        Random random = new Random();
        return random.nextFloat() * (highBound - lowerBound) + lowerBound;
    }

    /**
     * Inclusive on both ends: randomInt(-5, 5) calls nextInt(11), giving 0 to 10, then adds -5.
     * Equal bounds return lowerBound. A highBound below lowerBound makes nextInt throw.
     */
    public static int randomInt(int lowerBound, int highBound) {
        Random random = new Random();
        return random.nextInt(highBound - lowerBound + 1) + lowerBound;
    }


    /**
     * Needs the compiled program, so it must run after super.onInit.
     */
    private void retriveLocations() {
        nosiyPoint1Location = GLES20.glGetUniformLocation(getProgram(), "randomCoord1");
        nosiyPoint2Location = GLES20.glGetUniformLocation(getProgram(), "randomCoord2");
        flucLocation = GLES20.glGetUniformLocation(getProgram(), "fluc");
        rxLocation = GLES20.glGetUniformLocation(getProgram(), "rx");
        ryLocation = GLES20.glGetUniformLocation(getProgram(), "ry");
        txLocation = GLES20.glGetUniformLocation(getProgram(), "tx");
        tyLocation = GLES20.glGetUniformLocation(getProgram(), "ty");
        sxLocation = GLES20.glGetUniformLocation(getProgram(), "sx");
        syLocation = GLES20.glGetUniformLocation(getProgram(), "sy");
    }

    private void setUniforms() {
        setFloat(rxLocation, rx);
        setFloat(ryLocation, ry);
        setFloat(txLocation, tx);
        setFloat(tyLocation, ty);
        setFloat(sxLocation, sx);
        setFloat(syLocation, sy);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        updateNoise();
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    /**
     * Order matters: the program must exist before locations are read, and locations must be read
     * before values are sent.
     */
    @Override
    public void onInit() {
        super.onInit();
        retriveLocations();
        setUniforms();
    }


    /**
     * Raises the vignette's base brightness: at the center, fluc 0 gives a multiplier of 1.064 and
     * fluc 0.04 gives 1.176.
     */
    public void setFluc(float fluc) {
        this.fluc = fluc;
        setFloat(this.flucLocation, this.fluc);
    }

    public void setNosiyPoint1(PointF nosiyPoint1) {
        this.nosiyPoint1 = nosiyPoint1;
        setPoint(this.nosiyPoint1Location, this.nosiyPoint1);
    }

    public void setNosiyPoint2(PointF nosiyPoint2) {
        this.nosiyPoint2 = nosiyPoint2;
        setPoint(this.nosiyPoint2Location, this.nosiyPoint2);
    }

    // Jitters the scratch/noise sample points and the light fluctuation each frame
    public void updateNoise() {
        // One shared offset shifts all four coordinates together by -0.05 to 0.05.
        int random = randomInt(-5, 5);
        float fluct = randomFloat(0.0f, 0.04f);

        // Example: random = -5 gives points (0.62, 0.72) and (0.83, 0.61), and random = 5 gives
        // (0.72, 0.82) and (0.93, 0.71).
        float x1 = (67.0f + random) / 100.0f;
        float y1 = (77.0f + random) / 100.0f;
        float x2 = (88.0f + random) / 100.0f;
        float y2 = (random + 66.0f) / 100.0f;

        PointF pt1 = new PointF(x1, y1);
        PointF pt2 = new PointF(x2, y2);
        setNosiyPoint1(pt1);
        setNosiyPoint2(pt2);
        setFluc(fluct);
    }
}
