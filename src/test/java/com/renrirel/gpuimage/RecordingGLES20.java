/*
 * Hands out GL locations itself so that recorded calls can be traced back to names. A uniform or
 * attribute lookup registers the name and returns its 1-based position, and the setters and
 * glVertexAttribPointer turn that location back into the name. Every record is static and lives
 * until reset is called, so tests clear it before they run.
 */
package com.renrirel.gpuimage;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test shadow: GL draws nothing under Robolectric, so this one keeps what reaches GL: uniform
 * values and vertex attributes by name, draw calls and uploaded texture pixels.
 */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {
    /**
     * Uniforms and attributes share this list, so a name gets the same location whichever program
     * asks for it; the program argument is never used.
     */
    public static final List<String> names = new ArrayList<>();
    public static final Map<String, float[]> uniforms = new HashMap<>();
    public static final Map<String, float[]> attributes = new HashMap<>();
    public static final List<String> draws = new ArrayList<>();
    /**
     * Holds the pixels of the last int upload, or null when there has been no int upload since
     * reset.
     */
    public static int[] texturePixels;

    public static void reset() {
        names.clear();
        uniforms.clear();
        attributes.clear();
        draws.clear();
        texturePixels = null;
    }

    private static int location(String name) {
        if (!names.contains(name)) {
            names.add(name);
        }
        // Locations start at 1, so set and glVertexAttribPointer drop 0, negative values and
        // anything past the list.
        return names.indexOf(name) + 1;
    }

    /**
     * Integer and float uniforms alike are stored as float arrays; a later call for the same name
     * replaces the earlier value.
     */
    private static void set(int location, float... values) {
        if (location > 0 && location <= names.size()) {
            uniforms.put(names.get(location - 1), values);
        }
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        return location(name);
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        return location(name);
    }

    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
        if (index > 0 && index <= names.size() && ptr instanceof FloatBuffer) {
            // Reading through a duplicate leaves the caller's buffer position untouched; only the
            // floats from that position to the limit are kept, and buffers that are not
            // FloatBuffers are ignored.
            FloatBuffer values = ((FloatBuffer) ptr).duplicate();
            float[] copy = new float[values.remaining()];
            values.get(copy);
            attributes.put(names.get(index - 1), copy);
        }
    }

    @Implementation
    protected static void glUniform1i(int location, int x) {
        set(location, x);
    }

    @Implementation
    protected static void glUniform1f(int location, float x) {
        set(location, x);
    }

    @Implementation
    protected static void glUniform1fv(int location, int count, FloatBuffer v) {
        // Exactly count floats are read, and a buffer with fewer remaining makes get throw
        // BufferUnderflowException.
        float[] values = new float[count];
        v.duplicate().get(values);
        set(location, values);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        draws.add("arrays " + count);
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        draws.add("elements " + count);
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height,
                                       int border, int format, int type, Buffer pixels) {
        if (pixels instanceof IntBuffer) {
            // Only IntBuffer uploads are kept, and array() requires a buffer backed by an
            // accessible array. The clone keeps the record apart from later writes to that array,
            // and each upload replaces the one before.
            texturePixels = ((IntBuffer) pixels).array().clone();
        }
    }
}
