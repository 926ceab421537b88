/*
 * Smooths skin in video frames with a GLSL fragment shader and feeds it per-frame face geometry.
 * The shader blurs each pixel with a 12-tap pattern, builds a high-pass weight from the green
 * channel, lifts colour through a 256-level tone curve, overlay-blends, and mixes the result back
 * with the source by a mask factor. onInit looks up the uniform locations and uploads the curves
 * and strengths. setTrackerData then turns landmark points into ellipse parameters through
 * setEllipse and setFaceEllipse, so it has to run after onInit. Without a tracked face, the mask
 * covers the whole frame.
 */
package com.renrirel.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.renrirel.amazingframework.tracker.MLTrackerFrameData;
import com.renrirel.amazingframework.tracker.MLTrackerMode;
import com.renrirel.amazingframework.utils.MLCircle2D;
import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.Matrix2D;

/**
 * Holds strength values and uniform locations that are shared by initialisation, the strength
 * setters and the tracker updates; the strength setters both store their value in a field and push
 * it to the shader.
 */
public class MVVideoFaceSkinSandingFilter extends GPUImageFilter{

    /**
     * In main, factor is 1 when isTrackingFace is negative and otherwise comes from contains();
     * factor 0 leaves the pixel untouched. The blur radius is mvSmoothSize*0.02 texture units. The
     * green high-pass hg is pushed away from 0.5 by three mv_high_mix passes (0.25 becomes about
     * 0.167 after one), compressed above 0.2, then inverted into a weight, so pixels darker than
     * their blur get more of the curve. For example, flat 0.5 green gives a weight of about 0.31.
     * The curve colour is overlay-blended with a five-tap green average, moved 10% back, mixed
     * toward the blur by mvBlurDegree, then toward the source by factor.
     */
    public static final String FACE_SKIN_SANDING_FRAGMENT_SHADER = " precision highp float;\n" +
            "\n" +
            " varying highp vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            "\n" +
            " uniform float verticesLeftFace[8];\n" +
            " uniform float verticesRightFace[8];\n" +
            "\n" +
            " uniform float verticesRightEyes[5];\n" +
            " uniform float verticesLeftEyes[5];\n" +
            "\n" +
            " uniform float verticesMouth[5];\n" +
            "\n" +
            " uniform float isTrackingFace;\n" +
            "\n" +
            " uniform int width;\n" +
            " uniform int height;\n" +
            "\n" +
            " uniform float curve1[200];\n" +
            " uniform float curve2[56];\n" +
            " uniform float mvSmoothSize;\n" +
            " uniform float mvBlurDegree;\n" +
            "\n" +
            " float contains(vec2 p) {\n" +
            "     vec2 f1 = vec2(0.0, 0.0);\n" +
            "     vec2 f2 = vec2(0.0, 0.0);\n" +
            "     float d = 0.0;\n" +
            "     float dist = 0.0;\n" +
            "     float constantLine = 0.0;\n" +
            "     float k = 0.0;\n" +
            "     float b = 0.0;\n" +
            "\n" +
            "     f1 = vec2(verticesLeftEyes[0], verticesLeftEyes[1]);\n" +
            "     f2 = vec2(verticesLeftEyes[2], verticesLeftEyes[3]);\n" +
            "     d = verticesLeftEyes[4];\n" +
            "     dist = distance(p, f1) + distance(p, f2);\n" +
            "     if (dist <= d) {\n" +
            "         return 0.0;\n" +
            "     } else if (dist < 1.1*d){\n" +
            "         return (dist/d - 1.0)*10.0;\n" +
            "     }\n" +
            "\n" +
            "     f1 = vec2(verticesRightEyes[0], verticesRightEyes[1]);\n" +
            "     f2 = vec2(verticesRightEyes[2], verticesRightEyes[3]);\n" +
            "     d = verticesRightEyes[4];\n" +
            "     dist = distance(p, f1) + distance(p, f2);\n" +
            "     if (dist <= d) {\n" +
            "         return 0.0;\n" +
            "     } else if (dist < 1.1*d){\n" +
            "         return (dist/d - 1.0)*10.0;\n" +
            "     }\n" +
            "\n" +
            "     f1 = vec2(verticesMouth[0], verticesMouth[1]);\n" +
            "     f2 = vec2(verticesMouth[2], verticesMouth[3]);\n" +
            "     d = verticesMouth[4];\n" +
            "     dist = distance(p, f1) + distance(p, f2);\n" +
            "     if (dist <= d) {\n" +
            "         return 0.0;\n" +
            "     } else if (dist < 1.1*d){\n" +
            "         return (dist/d - 1.0)*10.0;\n" +
            "     }\n" +
            "\n" +
            "     f1 = vec2(verticesLeftFace[0], verticesLeftFace[1]);\n" +
            "     f2 = vec2(verticesLeftFace[2], verticesLeftFace[3]);\n" +
            "     d = verticesLeftFace[4];\n" +
            "     constantLine = verticesLeftFace[5];\n" +
            "     k = verticesLeftFace[6];\n" +
            "     b = verticesLeftFace[7];\n" +
            "\n" +
            "     if (constantLine > 0.0) {\n" +
            "         if (p.y > f1.y) {\n" +
            "             dist = distance(p, f1) + distance(p, f2);\n" +
            "             if (dist <= d) {\n" +
            "                 return 1.0;\n" +
            "             } else if (dist < 1.1*d){\n" +
            "                 return 1.0 - (dist/d - 1.0)*10.0;\n" +
            "             }\n" +
            "         } else {\n" +
            "         }\n" +
            "     } else {\n" +
            "         if (p.y > (k*p.x+b)) {\n" +
            "             dist = distance(p, f1) + distance(p, f2);\n" +
            "             if (dist <= d) {\n" +
            "                 return 1.0;\n" +
            "             } else if (dist < 1.1*d){\n" +
            "                 return 1.0 - (dist/d - 1.0)*10.0;\n" +
            "             }\n" +
            "         } else {\n" +
            "         }\n" +
            "     }\n" +
            "\n" +
            "     f1 = vec2(verticesRightFace[0], verticesRightFace[1]);\n" +
            "     f2 = vec2(verticesRightFace[2], verticesRightFace[3]);\n" +
            "     d = verticesRightFace[4];\n" +
            "     constantLine = verticesRightFace[5];\n" +
            "     k = verticesRightFace[6];\n" +
            "     b = verticesRightFace[7];\n" +
            "\n" +
            "     if (constantLine > 0.0) {\n" +
            "         if (p.y < f1.y) {\n" +
            "             dist = distance(p, f1) + distance(p, f2);\n" +
            "             if (dist <= d) {\n" +
            "                 return 1.0;\n" +
            "             } else if (dist < 1.1*d){\n" +
            "                 return 1.0 - (dist/d - 1.0)*10.0;\n" +
            "             }\n" +
            "         } else {\n" +
            "         }\n" +
            "     } else {\n" +
            "         if (p.y < (k*p.x+b)) {\n" +
            "             dist = distance(p, f1) + distance(p, f2);\n" +
            "             if (dist <= d) {\n" +
            "                 return 1.0;\n" +
            "             } else if (dist < 1.1*d){\n" +
            "                 return 1.0 - (dist/d - 1.0)*10.0;\n" +
            "             }\n" +
            "         } else {\n" +
            "         }\n" +
            "     }\n" +
            "\n" +
            "     return 0.0;\n" +
            " }\n" +
            "\n\n" +
            " float mv_green_mix(float g1, float g2)\n" +
            " {\n" +
            "     float g = g2 + 1.0 - 2.0 * g1;\n" +
            "     g = clamp(g, 0.0, 1.0);\n" +
            "     return mix(g, g2, 0.5);\n" +
            " }\n" +
            "\n\n" +
            " float mv_high_mix(float hg, float flag)\n" +
            " {\n" +
            "     float g = clamp(hg, 0.0001, 0.9999);\n" +
            "     return mix(g/(2.0*(1.0-g)), 1.0 - (1.0-g)/(2.0*g), flag);\n" +
            " }\n" +
            "\n\n" +
            " void main(void)\n" +
            " {\n" +
            "     vec2 uv  = textureCoordinate.xy;\n" +
            "     float factor = 0.0;\n" +
            "     if (isTrackingFace < 0.0) {\n" +
            "         factor = 1.0;\n" +
            "     } else {\n" +
            "         factor = contains(uv);\n" +
            "     }\n" +
            "\n" +
            "     if (factor > 0.0) {\n" +
            "         vec4 init_color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "         float smoothSize = mvSmoothSize * 0.02;\n" +
            "         vec4 blur_color  = texture2D(inputImageTexture, textureCoordinate + smoothSize * vec2(-0.326212, -0.405805));\n" +
            "         blur_color += texture2D(inputImageTexture, textureCoordinate + smoothSize * vec2(-0.840144, -0.073580));\n" +
            "         blur_color += texture2D(inputImageTexture, textureCoordinate + smoothSize * vec2(-0.203345,  0.620716));\n" +
            "         blur_color += texture2D(inputImageTexture, textureCoordinate + smoothSize * vec2( 0.962340, -0.194983));\n" +
            "\n" +
            "         blur_color += texture2D(inputImageTexture, textureCoordinate + smoothSize * vec2( 0.519456,  0.767022));\n" +
            "         blur_color += texture2D(inputImageTexture, textureCoordinate + smoothSize * vec2( 0.185461, -0.893124));\n" +
            "         blur_color += texture2D(inputImageTexture, textureCoordinate + smoothSize * vec2( 0.896420,  0.412458));\n" +
            "         blur_color += texture2D(inputImageTexture, textureCoordinate + smoothSize * vec2(-0.321940, -0.932615));\n" +
            "\n" +
            "         blur_color += texture2D(inputImageTexture, textureCoordinate + smoothSize * vec2(-0.695914,  0.457137));\n" +
            "         blur_color += texture2D(inputImageTexture, textureCoordinate + smoothSize * vec2( 0.473434, -0.480026));\n" +
            "         blur_color += texture2D(inputImageTexture, textureCoordinate + smoothSize * vec2( 0.507431,  0.064425));\n" +
            "         blur_color += texture2D(inputImageTexture, textureCoordinate + smoothSize * vec2(-0.791559, -0.597705));\n" +
            "\n" +
            "         blur_color /= 12.0;\n" +
            "\n" +
            "         ///highpass\n" +
            "         float hg = mv_green_mix(blur_color.g, init_color.g);\n" +
            "\n" +
            "         float flag = step(hg, 0.5);\n" +
            "         hg = mv_high_mix(hg, flag);\n" +
            "         hg = mv_high_mix(hg, flag);\n" +
            "         hg = mv_high_mix(hg, flag);\n" +
            "\n" +
            "         hg = clamp(hg, 0.0, 1.0);\n" +
            "         if(hg > 0.2){\n" +
            "             hg = pow((hg - 0.2) * 1.25, 0.5)/1.25 + 0.2;\n" +
            "         }\n" +
            "         hg = 1.0 - hg;\n" +
            "\n" +
            "         vec4 high_color;\n" +
            "         high_color.a = 1.0;\n" +
            "\n" +
            "         int num = 0;\n" +
            "         num = int(init_color.r*255.0);\n" +
            "         if (num <= 199) {\n" +
            "             high_color.r = curve1[num];\n" +
            "         } else {\n" +
            "             high_color.r = curve2[num-200];\n" +
            "         }\n" +
            "\n" +
            "         num = int(init_color.g*255.0);\n" +
            "         if (num <= 199) {\n" +
            "             high_color.g = curve1[num];\n" +
            "         } else {\n" +
            "             high_color.g = curve2[num-200];\n" +
            "         }\n" +
            "\n" +
            "         num = int(init_color.b*255.0);\n" +
            "         if (num <= 199) {\n" +
            "             high_color.b = curve1[num];\n" +
            "         } else {\n" +
            "             high_color.b = curve2[num-200];\n" +
            "         }\n" +
            "\n" +
            "         smoothSize = mvSmoothSize * 0.2 + 0.2;\n" +
            "         high_color = (init_color + smoothSize * hg * (high_color - init_color));\n" +
            "\n" +
            "         ///overlap\n" +
            "         float tx = 1.0 / float(width);\n" +
            "         float ty = 1.0 / float(height);\n" +
            "\n" +
            "         float lg = texture2D(inputImageTexture, textureCoordinate + vec2(-tx,0.0)).g;\n" +
            "         lg += texture2D(inputImageTexture, textureCoordinate + vec2(tx,0.0)).g;\n" +
            "         lg += texture2D(inputImageTexture, textureCoordinate + vec2(0.0,-ty)).g;\n" +
            "         lg += texture2D(inputImageTexture, textureCoordinate + vec2(0.0,ty)).g;\n" +
            "         lg = init_color.g * 0.5 + lg * 0.125;\n" +
            "\n" +
            "         float a = mv_green_mix(lg, init_color.g);\n" +
            "\n" +
            "         flag = step(0.5, a);\n" +
            "         init_color = mix((2.0 * a * high_color), (1.0 - 2.0 * (1.0-a) * (1.0-high_color)), flag);\n" +
            "         high_color = mix(init_color, high_color, 0.1);\n" +
            "\n" +
            "         vec4 beautify_color = mix(high_color, blur_color, mvBlurDegree);\n" +
            "         init_color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "         gl_FragColor = mix(init_color, beautify_color, factor);\n" +
            "     } else {\n" +
            "         gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     }\n" +
            " }\n";

    /**
     * mSmoothSize scales both the blur radius (times 0.02) and the curve blend strength (times 0.2
     * plus 0.2); the default of 0.7 gives 0.014 and 0.34. mBlurDegree is the final mix weight
     * toward the plain 12-tap blur.
     */
    float mSmoothSize = 0.0f;
    float mBlurDegree = 0.0f;

    /**
     * A positive value makes the shader mask with the ellipse arrays. setTrackerData sets it to -1
     * when no usable face is present, and the shader then smooths every pixel. It starts at 1, so
     * the ellipse path is used until the first tracker update.
     */
    private float mIsTrackingFace = 1.0f;

    /**
     * These hold levels in 0–255 until updateValues divides them by 255. curve1 covers input
     * levels 0–199 and curve2 covers levels 200–255, matching the shader's curve1[200] and
     * curve2[56].
     */
    private float[] curve1 = null;
    private float[] curve2 = null;

    /**
     * These handles are filled in onInit. setTrackerData passes the ellipse handles to setEllipse
     * or setFaceEllipse as the target uniform array.
     */
    private int mVerticesLeftEyesLocation;
    private int mVerticesRightEyesLocation;
    private int mVerticesRightFaceLocation;
    private int mVerticesLeftFaceLocation;
    private int mVerticesMouthLocation;
    private int mIsTrackingFaceLocation;


    private int mCurve1Location;
    private int mCurve2Location;
    private int mSmoothSizeLocation;
    private int mBlurDegreeLocation;
    private int mWidthLocation;
    private int mHeightLocation;

    /**
     * Applies the standard 2D rotation by rotation radians about center and returns a new point,
     * leaving pos unchanged. For example, (1,0) about (0,0) by π/2 gives (0,1) up to float
     * rounding.
     */
    private PointF rotate(PointF pos, float rotation, PointF center) {
        PointF posNew = new PointF(0.0f, 0.0f);
        posNew.x = (pos.x-center.x) * (float)Math.cos(rotation) - (pos.y-center.y) * (float)Math.sin(rotation) + center.x;
        posNew.y = (pos.x-center.x) * (float)Math.sin(rotation) + (pos.y-center.y) * (float)Math.cos(rotation) + center.y;
        return posNew;
    }

    /**
     * Uses the default strengths of smooth 0.7 and blur 0.01.
     */
    public MVVideoFaceSkinSandingFilter() {
        this(0.7f, 0.01f);
    }

    /**
     * The vertex shader only passes the position and texture coordinate through; all the work is
     * in the fragment shader. The strengths are only stored here and reach the GPU in updateValues
     * during onInit.
     */
    public MVVideoFaceSkinSandingFilter(float smooth, float blur) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                FACE_SKIN_SANDING_FRAGMENT_SHADER);
        mSmoothSize = smooth;
        mBlurDegree = blur;
    }

    /**
     * Must run after onInit has built the curves and fetched the locations. Each call divides the
     * arrays in place, so it belongs once per freshly built pair of arrays.
     */
    private void updateValues() {
        // For example, 169 becomes about 0.663, which puts the curve in the shader's 0–1 colour
        // range.
        for (int i = 0; i < curve1.length; i++) {
            curve1[i] = curve1[i] / 255.0f;
        }
        for(int i = 0; i < curve2.length; i++)
        {
            curve2[i] = curve2[i] / 255.0f;
        }
        setFloatArray(mCurve1Location, curve1);
        setFloatArray(mCurve2Location, curve2);
        setFloat(mSmoothSizeLocation, mSmoothSize);
        setFloat(mBlurDegreeLocation, mBlurDegree);
        setFloat(mIsTrackingFaceLocation, mIsTrackingFace);
        // The shader derives one-pixel steps tx = 1/480 and ty = 1/640 from these for its
        // four-neighbour sample in the overlay stage, whatever the size of the frame being drawn.
        setInteger(mWidthLocation, 480);
        setInteger(mHeightLocation, 640);
    }

    /**
     * super.onInit runs first, before any getProgram() query. The curves are then built, the
     * locations fetched, and updateValues runs last because it needs both.
     */
    @Override
    public void onInit() {
        super.onInit();
        // The shader indexes this table with int(c*255). For example, a red of 0.5 gives level
        // 127, which reads 169, or about 0.663 after normalising, so midtones are raised.
        curve1 = new float[] {
                0.0f,    1.0f,    3.0f,    4.0f,    6.0f,    7.0f,    9.0f,   10.0f,
                12.0f,   13.0f,   15.0f,   16.0f,   18.0f,   19.0f,   21.0f,   22.0f,
                24.0f,   25.0f,   27.0f,   28.0f,   30.0f,   31.0f,   33.0f,   34.0f,
                36.0f,   37.0f,   39.0f,   40.0f,   42.0f,   43.0f,   45.0f,   46.0f,
                47.0f,   49.0f,   50.0f,   52.0f,   53.0f,   55.0f,   56.0f,   58.0f,
                59.0f,   61.0f,   62.0f,   63.0f,   65.0f,   66.0f,   68.0f,   69.0f,
                71.0f,   72.0f,   73.0f,   75.0f,   76.0f,   78.0f,   79.0f,   80.0f,
                82.0f,   83.0f,   85.0f,   86.0f,   87.0f,   89.0f,   90.0f,   92.0f,
                93.0f,   94.0f,   96.0f,   97.0f,   98.0f,  100.0f,  101.0f,  102.0f,
                104.0f,  105.0f,  106.0f,  108.0f,  109.0f,  110.0f,  112.0f,  113.0f,
                114.0f,  116.0f,  117.0f,  118.0f,  119.0f,  121.0f,  122.0f,  123.0f,
                125.0f,  126.0f,  127.0f,  128.0f,  130.0f,  131.0f,  132.0f,  133.0f,
                134.0f,  136.0f,  137.0f,  138.0f,  139.0f,  140.0f,  142.0f,  143.0f,
                144.0f,  145.0f,  146.0f,  147.0f,  149.0f,  150.0f,  151.0f,  152.0f,
                153.0f,  154.0f,  155.0f,  156.0f,  157.0f,  159.0f,  160.0f,  161.0f,
                162.0f,  163.0f,  164.0f,  165.0f,  166.0f,  167.0f,  168.0f,  169.0f,
                170.0f,  171.0f,  172.0f,  173.0f,  174.0f,  175.0f,  176.0f,  177.0f,
                178.0f,  179.0f,  180.0f,  181.0f,  181.0f,  182.0f,  183.0f,  184.0f,
                185.0f,  186.0f,  187.0f,  188.0f,  188.0f,  189.0f,  190.0f,  191.0f,
                192.0f,  193.0f,  193.0f,  194.0f,  195.0f,  196.0f,  197.0f,  197.0f,
                198.0f,  199.0f,  200.0f,  201.0f,  201.0f,  202.0f,  203.0f,  204.0f,
                204.0f,  205.0f,  206.0f,  207.0f,  207.0f,  208.0f,  209.0f,  209.0f,
                210.0f,  211.0f,  211.0f,  212.0f,  213.0f,  213.0f,  214.0f,  215.0f,
                215.0f,  216.0f,  217.0f,  217.0f,  218.0f,  219.0f,  219.0f,  220.0f,
                221.0f,  221.0f,  222.0f,  222.0f,  223.0f,  224.0f,  224.0f,  225.0f,
        };
        // curve2[i] is level 200+i. Level 200 maps to 226 and level 255 maps to 255, so the top of
        // the range ends at full white.
        curve2 = new float[] {
                226.0f,  226.0f,  227.0f,  227.0f,  228.0f,  228.0f,  229.0f,  230.0f,
                230.0f,  231.0f,  231.0f,  232.0f,  232.0f,  233.0f,  234.0f,  234.0f,
                235.0f,  235.0f,  236.0f,  236.0f,  237.0f,  237.0f,  238.0f,  238.0f,
                239.0f,  240.0f,  240.0f,  241.0f,  241.0f,  242.0f,  242.0f,  243.0f,
                243.0f,  244.0f,  244.0f,  245.0f,  245.0f,  246.0f,  246.0f,  247.0f,
                247.0f,  248.0f,  248.0f,  249.0f,  249.0f,  250.0f,  250.0f,  251.0f,
                251.0f,  252.0f,  252.0f,  253.0f,  253.0f,  254.0f,  254.0f,  255.0f,
        };

        // Each name must match a shader uniform exactly. For an unknown or optimised-out name,
        // glGetUniformLocation returns -1, and GL silently ignores uploads to location -1.
        mCurve1Location = GLES20.glGetUniformLocation(getProgram(), "curve1");
        mCurve2Location = GLES20.glGetUniformLocation(getProgram(), "curve2");
        mSmoothSizeLocation = GLES20.glGetUniformLocation(getProgram(), "mvSmoothSize");
        mBlurDegreeLocation = GLES20.glGetUniformLocation(getProgram(), "mvBlurDegree");

        mVerticesLeftFaceLocation = GLES20.glGetUniformLocation(getProgram(), "verticesLeftFace");
        mVerticesRightFaceLocation = GLES20.glGetUniformLocation(getProgram(), "verticesRightFace");
        mVerticesRightEyesLocation = GLES20.glGetUniformLocation(getProgram(), "verticesRightEyes");
        mVerticesLeftEyesLocation = GLES20.glGetUniformLocation(getProgram(), "verticesLeftEyes");
        mVerticesMouthLocation = GLES20.glGetUniformLocation(getProgram(), "verticesMouth");
        mIsTrackingFaceLocation = GLES20.glGetUniformLocation(getProgram(), "isTrackingFace");
        mWidthLocation = GLES20.glGetUniformLocation(getProgram(), "width");
        mHeightLocation = GLES20.glGetUniformLocation(getProgram(), "height");

        // Runs last so every location above is set before the first upload.
        updateValues();
    }

    /**
     * Holds one preset that pairs a smoothing strength with a blur degree.
     */
    class beautifyParam {
        public beautifyParam(float smooth, float blur){
            this.smooth = smooth;
            this.blur = blur;
        };
        float smooth;
        float blur;
    } ;

    /**
     * Holds the presets for levels 0 to 3; both smoothing and blur rise with the level.
     */
    private beautifyParam[] mBeautifyParamLevel = {
            new beautifyParam(0.25f, 0.08f),
            new beautifyParam(0.35f, 0.09f),
            new beautifyParam(0.55f, 0.10f),
            new beautifyParam(0.75f, 0.11f),
    };

    /**
     * level must be 0–3; any other value throws ArrayIndexOutOfBoundsException.
     */
    public void setBeautifyLevel(int level) {
        setBeautifyParam(mBeautifyParamLevel[level]);
    }

    /**
     * Goes through the two single setters, so the fields and the uniforms stay in step.
     */
    public void setBeautifyParam(float smooth, float blur) {
        setSmoothSize(smooth);
        setBlurDegree(blur);
    }

    public void setBeautifyParam(beautifyParam param) {
        setBeautifyParam(param.smooth, param.blur);
    }

    /**
     * Used in the shader as the mix weight between the curve and overlay result and the 12-tap
     * blur: 0 keeps the detailed result and 1 gives pure blur. The field is also re-uploaded by
     * updateValues in onInit.
     */
    public void setBlurDegree(float degree) {
        mBlurDegree = degree;

        setFloat(mBlurDegreeLocation, mBlurDegree);
    }

    /**
     * Fits an ellipse to one landmark group and uploads five floats: both foci, then the
     * focal-distance sum d. The shader's contains() returns 0 inside it and ramps up to 1 across
     * the band out to 1.1·d, so eyes and mouth keep their detail. For example, a summed distance
     * of 1.05·d gives (1.05−1)·10 = 0.5. The eye and mouth checks return before the cheeks are
     * tested.
     */
    public void setEllipse(PointF[] points, float rotation, int location, PointF center) {
        float max_x = -9999.0f;
        float min_x = 9999.0f;
        float max_y = -9999.0f;
        float min_y = 9999.0f;
        PointF pos = new PointF(0.0f, 0.0f);
        // rotate() returns new points, so replacing the slots of this copy leaves the caller's
        // array as it was.
        PointF[] tempPoints = points.clone();
        for(int i = 0; i < tempPoints.length; i++)
        {
            pos.x += tempPoints[i].x;
            pos.y += tempPoints[i].y;
        }
        // This is the centroid; an empty array gives 0/0, which is NaN in float.
        pos.x = pos.x / (float)tempPoints.length;
        pos.y = pos.y / (float)tempPoints.length;
        for(int i = 0; i < tempPoints.length; i++)
        {
            // The bounding box is measured after rotating by rotation about center, so its extents
            // lie along the turned axes rather than the screen axes.
            tempPoints[i] = rotate(tempPoints[i], rotation, center);
            max_x = Math.max(max_x, tempPoints[i].x);
            min_x = Math.min(min_x, tempPoints[i].x);
            max_y = Math.max(max_y, tempPoints[i].y);
            min_y = Math.min(min_y, tempPoints[i].y);
        }

        // The centroid is rotated the same way so it sits in the same frame as the box.
        pos = rotate(pos, rotation, center);
        float x_r = (max_x - min_x);
        float y_r = (max_y - min_y);

        PointF[] vertices = new PointF[2];
        vertices[0] = new PointF(0.0f, 0.0f);
        vertices[1] = new PointF(0.0f, 0.0f);
        // For example, x_r = 0.10 and y_r = 0.06 give a = 0.0064, c = 0.04 and d = 0.10. A
        // semi-major axis of 0.05 with a focal offset of 0.04 implies a semi-minor axis of 0.03.
        float a = Math.abs(x_r*x_r - y_r* y_r);
        float c = (float)(Math.sqrt(a) / 2.0);
        // The foci sit above and below the rotated centroid along y, then the −rotation about
        // center undoes the earlier turn and puts them back in image coordinates.
        float specialRotation = -rotation;
        vertices[0].set(pos.x, pos.y + c);
        vertices[1].set(pos.x, pos.y - c);
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = rotate(vertices[i], specialRotation, center);
        }
        float[] points_v = new float[5];
        points_v[0] = vertices[0].x;
        points_v[1] = vertices[0].y;
        points_v[2] = vertices[1].x;
        points_v[3] = vertices[1].y;
        // d is the larger extent, which is the full major-axis length and equals the
        // focal-distance sum at the ellipse's edge.
        points_v[4] = Math.max(x_r, y_r);
        setFloatArray(location, points_v);
    }

    /**
     * Builds the cheek ellipse for one side and uploads eight floats: both foci, d, a flag, slope
     * k and intercept b. contains() returns 1 inside and fades to 0 by 1.1·d, but only on one side
     * of a line. For the left face that side is p.y above k·x+b, and for the right face it is
     * below. When the flag is positive, the test compares p.y with f1.y instead.
     */
    public void setFaceEllipse(PointF[] points, float rotation, int location, PointF center) {
        PointF pos = new PointF(center.x, center.y);
        PointF pos1 = new PointF(pos.x, pos.y);
        //镜像对称点,围绕面部中心
        PointF[] tempPoints = points.clone();
        PointF[] tempLeft = new PointF[tempPoints.length];
        PointF[] tempRight = new PointF[tempPoints.length];
        PointF[] tempDown = new PointF[tempPoints.length];
        PointF p = new PointF(0.0f, 0.0f);
        // Each point is rotated about center by rotation; the extents below read rotated points 8
        // and 0, so at least nine points are required.
        for (int i = 0; i < tempPoints.length; i++) {
            tempPoints[i] = rotate(tempPoints[i], rotation, center);
            p.x = 2.0f * center.x - tempPoints[i].x;
            p.y = 2.0f * center.y - tempPoints[i].y;
            tempLeft[i] = new PointF(p.x, tempPoints[i].y);
            tempRight[i] = new PointF(tempPoints[i].x, p.y);
            tempDown[i] = new PointF(p.x, p.y);
        }
        // The extents are taken relative to center rather than from a box. x_r is twice the
        // horizontal gap from center to point 8, and y_r is twice the vertical gap to point 0. For
        // example, gaps of 0.12 and 0.08 give x_r = 0.24 and y_r = 0.16.
        float x_r = 2.0f * Math.abs(tempPoints[8].x - center.x);
        float y_r = 2.0f * Math.abs(tempPoints[0].y - center.y);

        PointF[] vertices = new PointF[2];
        vertices[0] = new PointF(0.0f, 0.0f);
        vertices[1] = new PointF(0.0f, 0.0f);
        // With x_r = 0.24 and y_r = 0.16, a = 0.032, so c is about 0.0894 and d is 0.24.
        float a = Math.abs(x_r*x_r - y_r* y_r);
        float c = (float)(Math.sqrt(a) / 2.0);
        // pos1 equals center, so the foci straddle the face centre horizontally and are then
        // turned by −1.75·rotation about it.
        vertices[0].set(pos1.x - c, pos1.y);
        vertices[1].set(pos1.x + c, pos1.y);
        float specialRotation = -rotation * 1.75f ;
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = rotate(vertices[i], specialRotation, center);
        }

        // The foci are symmetric about center and are rotated about it, so the line through them
        // passes through center, which is why b is computed from center. At rotation 0 the foci
        // are (cx∓c, cy), so x = −2c, y = 0, k = 0 and b = cy.
        float y = vertices[0].y - vertices[1].y;
        float x = vertices[0].x - vertices[1].x;
        float c_ = -1.0f;
        float k = 0.0f;
        float b = 0.0f;
        // x is exactly zero when the foci share an x, including the case c = 0 when x_r equals
        // y_r. The flag then becomes 1 and k and b stay 0.
        if (0.0 == x) {
            c_ = 1.0f;
        } else {
            k = y / x;
            b = center.y - center.x * k;
        }

        // This layout must match the shader's reads of indices 0–7 of verticesLeftFace and
        // verticesRightFace.
        float[] points_v = new float[8];
        points_v[0] = vertices[0].x;
        points_v[1] = vertices[0].y;
        points_v[2] = vertices[1].x;
        points_v[3] = vertices[1].y;
        points_v[4] = Math.max(x_r, y_r);
        points_v[5] = c_;
        points_v[6] = k;
        points_v[7] = b;
        setFloatArray(location, points_v);
    }

    /**
     * The shader scales this value twice: by 0.02 for the blur radius and by 0.2 plus 0.2 for the
     * curve blend. For example, 0.25 gives 0.005 and 0.25.
     */
    public void setSmoothSize(float size) {
        mSmoothSize = size;

        setFloat(mSmoothSizeLocation, mSmoothSize);
    }

    /**
     * Needs onInit to have run first so the locations are set. Null data, a mode other than Face,
     * or null facePoints each set the flag to -1, and the shader then smooths the whole frame
     * without a mask. Otherwise five ellipses are uploaded.
     */
    public void setTrackerData(MLTrackerFrameData trackerFrameData, Matrix2D transform) {
        if (trackerFrameData == null || trackerFrameData.trackerMode != MLTrackerMode.Face
                || trackerFrameData.facePoints == null) {
            mIsTrackingFace = -1.0f;
        } else {
            mIsTrackingFace = 1.0f;

            // The array is copied so that mapping points through transform replaces entries in the
            // copy, not in the tracker's own array.
            MLPoint[] facePoints = trackerFrameData.facePoints.clone();
            MLCircle2D faceCircle = trackerFrameData.faceCircle();
            float rotation = trackerFrameData.faceAngle();
            // All points except the last two are mapped through transform. The groups below read
            // indices 0 to 59, so facePoints needs at least 60 entries.
            for (int i = 0; i < facePoints.length - 2; i++) {
                facePoints[i] = Matrix2D.multiply(facePoints[i], transform);
            }
            // The centre is mapped too, and every group is rotated about it.
            faceCircle.center = Matrix2D.multiply(faceCircle.center, transform);
            PointF center = new PointF(faceCircle.center.x, faceCircle.center.y);

            //左右眼
            PointF[] leftEyesPoints = new PointF[6];
            PointF[] rightEyesPoints = new PointF[6];
            // Indices 36–41 and 42–47 form two groups of six for the eye ellipses.
            for (int i = 0; i < 6; i++) {
                leftEyesPoints[i] = new PointF(facePoints[36+i].x, facePoints[36+i].y);
                rightEyesPoints[i] = new PointF(facePoints[42+i].x, facePoints[42+i].y);
            }
            setEllipse(leftEyesPoints, rotation, mVerticesLeftEyesLocation, center);
            setEllipse(rightEyesPoints, rotation, mVerticesRightEyesLocation, center);

            //嘴巴
            PointF[] mouthPoints = new PointF[12];
            // Indices 48–59 form the twelve-point mouth group.
            for (int i = 0; i < 12; i++) {
                mouthPoints[i] = new PointF(facePoints[48+i].x, facePoints[48+i].y);
            }
            setEllipse(mouthPoints, rotation, mVerticesMouthLocation, center);

            //左脸
            PointF[] leftFacePoints = new PointF[9];
            // These are points 0–8 in order, so in setFaceEllipse the x extent comes from point 8
            // and the y extent from point 0.
            for (int i = 0; i < 9; i++) {
                leftFacePoints[i] = new PointF(facePoints[i].x, facePoints[i].y);
            }
            setFaceEllipse(leftFacePoints, rotation, mVerticesLeftFaceLocation, center);

            //右脸
            PointF[] rightFacePoints = new PointF[9];
            // Reversed so that slot 0 holds point 16 and slot 8 holds point 8, which gives
            // setFaceEllipse the same layout as the left side. Both cheeks therefore share point 8
            // for x_r.
            for (int i = 0; i < 9; i++) {
                rightFacePoints[i] = new PointF(facePoints[16-i].x, facePoints[16-i].y);
            }
            setFaceEllipse(rightFacePoints, rotation, mVerticesRightFaceLocation, center);
        }
        // Uploaded in both branches, so the shader switches between masked and whole-frame
        // smoothing as soon as tracking is lost or regained.
        setFloat(mIsTrackingFaceLocation, mIsTrackingFace);
    }
}
