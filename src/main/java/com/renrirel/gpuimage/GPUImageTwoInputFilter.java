/*
 * Extends the base filter with a second sampler, whose texture is built from a bitmap and whose
 * coordinates always span the whole image. setBitmap stores the bitmap and queues a GL-thread task
 * that turns it into a texture. onInit replays setBitmap, so a filter initialised again after
 * destroy gets its texture back. onDrawArraysPre binds that texture and its coordinates just
 * before the base filter draws.
 */
package com.renrirel.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A filter with a second texture made from a bitmap (a curve, lookup or noise image), bound to
 * texture unit 3 as inputImageTexture2.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}";

    /**
     * Full-image coordinates for the second texture, fixed whatever quad or uvs the first input
     * uses.
     */
    private final FloatBuffer mTexture2Coordinates = GPUImageUtils.getFloatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    private int mFilterSecondTextureCoordinateAttribute;
    private int mFilterInputTextureUniform2;
    private int mFilterSourceTexture2 = OpenGlUtils.NO_TEXTURE;
    private Bitmap mBitmap;

    public GPUImageTwoInputFilter(String fragmentShader) {
        this(VERTEX_SHADER, fragmentShader);
    }

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The locations are looked up after super.onInit has built the program.
        mFilterSecondTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        mFilterInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        if (mBitmap != null) {
            setBitmap(mBitmap);
        }
    }

    /** The texture is made from the bitmap on the GL thread, once per init. */
    public void setBitmap(final Bitmap bitmap) {
        mBitmap = bitmap;
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The check keeps a second queued task from making a second texture; a recycled
                // bitmap is skipped, which leaves the texture unset.
                if (mFilterSourceTexture2 == OpenGlUtils.NO_TEXTURE && !bitmap.isRecycled()) {
                    // Unit 3 is made active so that loadTexture's bind lands on the unit the
                    // sampler reads, leaving unit 0 for the first input.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    mFilterSourceTexture2 = OpenGlUtils.loadTexture(bitmap);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The texture is deleted along with the program and its name is reset, so the next init's
        // setBitmap makes a new one.
        GLES20.glDeleteTextures(1, new int[]{mFilterSourceTexture2}, 0);
        mFilterSourceTexture2 = OpenGlUtils.NO_TEXTURE;
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture2);
        // The sampler is pointed at unit 3, matching the active unit above.
        GLES20.glUniform1i(mFilterInputTextureUniform2, 3);
        // The position is reset before the buffer is handed to GL, which reads from the buffer's
        // current position.
        mTexture2Coordinates.position(0);
        GLES20.glVertexAttribPointer(mFilterSecondTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, mTexture2Coordinates);
    }
}
