/*
 * Draws one bitmap stretched over the whole surface with two raw shader resources. A bitmap handed
 * in from any thread waits in a slot guarded by this object's lock. The next draw takes it,
 * replaces the texture and keeps the bitmap, so a new GL context can upload it again. The program
 * and texture belong to the context and are made again after onSurfaceCreated.
 */
package com.renrirel.gpuimage.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.renrirel.cn.R;
import com.renrirel.gpuimage.GPUImageUtils;
import com.renrirel.gpuimage.OpenGlUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows one bitmap over the whole surface, drawn with the raw minimal_vertex and copy shaders.
 * It starts with the given drawable; changeTexture swaps in another bitmap for the next draw.
 */
public class GLRenderer implements GLSurfaceView.Renderer {
    /**
     * Two triangles drawn as a strip that covers clip space corner to corner: bottom-left,
     * bottom-right, top-left, top-right.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    // A bitmap's first row is the top of the picture.
    private static final float[] UV = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final Context context;
    private final FloatBuffer quad = GPUImageUtils.getFloatBuffer(QUAD);
    private final FloatBuffer uv = GPUImageUtils.getFloatBuffer(UV);
    /**
     * Bitmap waiting for upload on the GL thread; null when the texture is up to date.
     */
    private Bitmap pendingBitmap;
    /**
     * The bitmap now in the texture, kept so it can be uploaded again after a new surface is
     * created.
     */
    private Bitmap shownBitmap;
    private int program;
    private int texture = OpenGlUtils.NO_TEXTURE;

    public GLRenderer(Context context, int drawable) {
        this.context = context;
        // Decoded here on the constructing thread and uploaded at the first draw.
        pendingBitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
    }

    public void changeTexture(Bitmap bitmap) {
        synchronized (this) {
            // Only the reference is swapped; an older pending bitmap that has not been drawn yet
            // is dropped without upload.
            pendingBitmap = bitmap;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        program = OpenGlUtils.loadProgram(readRaw(R.raw.minimal_vertex_shader), readRaw(R.raw.copy_fragment_shader));
        // A new surface means a new context, where the old texture name means nothing, so the name
        // is forgotten rather than deleted.
        texture = OpenGlUtils.NO_TEXTURE;
        synchronized (this) {
            // Without a newer bitmap, the one last shown is queued again for the new context.
            if (pendingBitmap == null) {
                pendingBitmap = shownBitmap;
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        Bitmap bitmap;
        // The bitmap is taken and the slot cleared under the lock, so a changeTexture during the
        // upload waits for the next draw.
        synchronized (this) {
            bitmap = pendingBitmap;
            pendingBitmap = null;
        }
        if (bitmap != null) {
            if (texture != OpenGlUtils.NO_TEXTURE) {
                // The old texture is deleted before the new one is made, so only one texture is
                // held.
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
            texture = OpenGlUtils.loadTexture(bitmap);
            shownBitmap = bitmap;
        }
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Nothing is drawn until a bitmap has been uploaded; the surface stays clear and
        // transparent.
        if (texture == OpenGlUtils.NO_TEXTURE) {
            return;
        }
        GLES20.glUseProgram(program);
        // Attribute and uniform locations are looked up on every draw rather than kept.
        int position = GLES20.glGetAttribLocation(program, "position");
        int texCoord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, uv);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The attributes are disabled after the draw, leaving the vertex array state as it was
        // before this draw.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    private String readRaw(int id) {
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A raw resource that cannot be read becomes an unchecked exception, so
            // onSurfaceCreated fails at once.
            throw new IllegalStateException(e);
        }
    }
}
