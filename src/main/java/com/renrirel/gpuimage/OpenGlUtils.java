/*
 * Creates textures from bitmaps or RGBA pixels and builds shader programs for the GL drawing code.
 * Every new texture gets linear filtering and edge clamping from one helper. A pixel upload reuses
 * an existing texture when it is given one. Building a program compiles and links it, then frees
 * the shaders; any failure returns 0 with the reason logged.
 */
package com.renrirel.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.IntBuffer;

/**
 * Texture and shader program helpers; every method needs a current GL context.
 */
public class OpenGlUtils {
    /**
     * Marks a texture field that has no texture yet; callers compare against it before deleting or
     * reusing.
     */
    public static final int NO_TEXTURE = -1;

    /** Uploads the bitmap into a new texture and returns its name. */
    public static int loadTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        bindNewTexture(textures[0]);
        // The bitmap's pixel format decides the texture's. The bitmap is not recycled here and
        // stays with the caller.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }

    /** Uploads RGBA pixels, into the given texture when there is one, else into a new one. */
    public static int loadTexture(IntBuffer data, int width, int height, int usedTexId) {
        if (usedTexId == NO_TEXTURE) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            bindNewTexture(textures[0]);
            // A new texture is sized by this upload, so later uploads into it must fit within
            // width x height.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
            return textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
        // Only the contents are replaced, so the existing texture must be at least width x height;
        // callers delete it on a size change.
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
        return usedTexId;
    }

    private static void bindNewTexture(int texture) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Linear filtering without mipmaps, since none are made; clamping keeps edge texels from
        // wrapping around.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /** Compiles both shaders and links them; 0 when either fails (the log says why). */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        int fragmentShader = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        // Either failure yields 0 before any program is created.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // The shaders can be deleted once linked, because GL keeps them while they are attached to
        // the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (status[0] == 0) {
            Log.d("OpenGlUtils", "link failed: " + GLES20.glGetProgramInfoLog(program));
            // A program that failed to link is deleted, so this method returns only 0 on failure.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // The info log is read before the shader is deleted, since the log belongs to the shader.
        if (compiled[0] == 0) {
            Log.d("OpenGlUtils", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
