/*
 * Chains filters by rendering each intermediate result into an offscreen texture.
 * onOutputSizeChanged makes one framebuffer for every filter but the last. onDraw walks the list
 * and feeds each output texture to the next filter, and the last filter draws into whatever
 * framebuffer the caller has bound. Init, camera position, size changes and destruction are passed
 * on to every member.
 */
package com.renrirel.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters one after another in the order they were added. Each but the last draws into
 * its own framebuffer texture, which the next one takes as input; only the first gets the
 * caller's quad and uvs, the others a plain full-screen quad.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    /**
     * A full-screen triangle strip: bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * The texture origin is at the bottom left, the way GL stores textures, so an offscreen result
     * is read back upright.
     */
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final List<GPUImageFilter> mFilters = new ArrayList<>();
    private final FloatBuffer mGLCubeBuffer = GPUImageUtils.getFloatBuffer(CUBE);
    private final FloatBuffer mGLTextureBuffer = GPUImageUtils.getFloatBuffer(TEXTURE);
    private int[] mFrameBuffers;
    private int[] mFrameBufferTextures;

    public void addFilter(GPUImageFilter filter) {
        // Nulls are ignored. Filters have to be added before init, because onInit initializes only
        // the filters present at that time.
        if (filter != null) {
            mFilters.add(filter);
        }
    }

    public List<GPUImageFilter> getFilters() {
        return mFilters;
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GPUImageFilter filter : mFilters) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        destroyFramebuffers();
        for (GPUImageFilter filter : mFilters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void setCameraPosition(GPUImage.CameraPosition cameraPosition) {
        super.setCameraPosition(cameraPosition);
        for (GPUImageFilter filter : mFilters) {
            filter.setCameraPosition(cameraPosition);
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Old buffers are freed before new ones are made, so a resize does not leave the previous
        // ones allocated.
        destroyFramebuffers();
        for (GPUImageFilter filter : mFilters) {
            filter.onOutputSizeChanged(width, height);
        }
        // One buffer per filter but the last: 3 filters get 2, a single filter gets an empty array
        // and draws straight to the caller's target, and an empty group gets 0 and draws nothing.
        int count = Math.max(0, mFilters.size() - 1);
        mFrameBuffers = new int[count];
        mFrameBufferTextures = new int[count];
        for (int i = 0; i < count; i++) {
            GLES20.glGenFramebuffers(1, mFrameBuffers, i);
            GLES20.glGenTextures(1, mFrameBufferTextures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameBufferTextures[i]);
            // Null data only allocates storage at the output size.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            // GLES 2 requires clamp-to-edge and no mipmaps for textures whose sides are not powers
            // of two, which surface sizes usually are not.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mFrameBufferTextures[i], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Both bindings are reset so that later GL calls do not draw into the new buffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    private void destroyFramebuffers() {
        if (mFrameBuffers != null) {
            GLES20.glDeleteTextures(mFrameBufferTextures.length, mFrameBufferTextures, 0);
            GLES20.glDeleteFramebuffers(mFrameBuffers.length, mFrameBuffers, 0);
            mFrameBuffers = null;
            mFrameBufferTextures = null;
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        // Nothing is drawn before the first size change, since the framebuffers do not exist yet.
        if (!mIsInitialized || mFrameBuffers == null) {
            return;
        }
        int previousTexture = textureId;
        for (int i = 0; i < mFilters.size(); i++) {
            boolean last = i == mFilters.size() - 1;
            if (!last) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
                GLES20.glClearColor(0, 0, 0, 0);
                // Cleared to transparent black because the first filter may use a quad that does
                // not cover the whole buffer.
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            if (i == 0) {
                mFilters.get(i).onDraw(previousTexture, cubeBuffer, textureBuffer);
            } else {
                mFilters.get(i).onDraw(previousTexture, mGLCubeBuffer, mGLTextureBuffer);
            }
            if (!last) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                // The texture just rendered becomes the next filter's input; with 3 filters,
                // filter 1 reads texture 0 and filter 2 reads texture 1 onto the caller's target.
                previousTexture = mFrameBufferTextures[i];
            }
        }
    }
}
