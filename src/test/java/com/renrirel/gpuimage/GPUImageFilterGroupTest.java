/*
 * Builds a group of three recording Probe filters and draws it once. Init and the output size come
 * before the draw. The test checks that each filter draws in the order it was added, and that only
 * the first receives the caller's texture and quad. The later filters receive textures that differ
 * from the input and from each other, with the group's own quad.
 */
package com.renrirel.gpuimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GPUImageFilterGroupTest {

    /**
     * Probe records instead of drawing: it adds itself to the shared list and keeps the texture id
     * and the first x of the quad it was handed.
     */
    static class Probe extends GPUImageFilter {
        final List<Probe> drawn;
        int texture;
        float firstX;

        Probe(List<Probe> drawn) {
            this.drawn = drawn;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            drawn.add(this);
            texture = textureId;
            firstX = cubeBuffer.get(0);
        }
    }

    @Test
    public void filtersRunInOrderEachOnThePreviousOutput() {
        List<Probe> drawn = new ArrayList<>();
        Probe first = new Probe(drawn), second = new Probe(drawn), third = new Probe(drawn);
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(first);
        group.addFilter(second);
        group.addFilter(third);
        group.init();
        group.onOutputSizeChanged(480, 640);

        // The caller's quad (the camera's, starting at x = 1) reaches only the first filter.
        FloatBuffer cube = GPUImageUtils.getFloatBuffer(new float[]{1f, -1f, 1f, 1f, -1f, -1f, -1f, 1f});
        group.onDraw(7, cube, cube);

        assertEquals(List.of(first, second, third), drawn);
        assertEquals(7, first.texture);
        assertEquals(1f, first.firstX, 0f);
        // Texture 7 reaches the first filter only; the second and third each get another texture,
        // so each one draws from the previous step's output rather than from the original.
        assertNotEquals(7, second.texture);
        assertNotEquals(second.texture, third.texture);
        // Both later filters get a quad whose first x is −1, not the caller's 1.
        assertEquals(-1f, second.firstX, 0f);
        assertEquals(-1f, third.firstX, 0f);
    }
}
