/*
 * Checks MLFilterDataPool on two fronts: which filter each entry builds (including caching, asset
 * files and the foreground pool), and how filterManage pushes tracked face data into the
 * face-driven filters. GL calls are captured by the RecordingGLES20 shadow as named uniforms,
 * attributes and draw entries, and these are what the tests compare. Each face test follows the
 * same order: init the filters, draw once for a baseline, clear the recording, call filterManage,
 * draw again, then inspect only the second draw. Static pool fields set by a test are cleared in
 * tearDown so they do not carry over.
 */
package com.renrirel.milokit.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.renrirel.amazingframework.tracker.MLCalibrateModel;
import com.renrirel.amazingframework.tracker.MLFaceModel3D;
import com.renrirel.amazingframework.tracker.MLFacialPartsModel;
import com.renrirel.amazingframework.tracker.MLTrackerFrameData;
import com.renrirel.amazingframework.tracker.MLTrackerMode;
import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.MLRect;
import com.renrirel.amazingframework.utils.Matrix2D;
import com.renrirel.gpuimage.GPUImageDarkEnviromentFilter;
import com.renrirel.gpuimage.GPUImageFilter;
import com.renrirel.gpuimage.GPUImageFilterGroup;
import com.renrirel.gpuimage.GPUImageLookupFilter;
import com.renrirel.gpuimage.GPUImageMaskFilter;
import com.renrirel.gpuimage.GPUImageModel;
import com.renrirel.gpuimage.GPUImagePixelationPartialFilter;
import com.renrirel.gpuimage.GPUImageRenderer;
import com.renrirel.gpuimage.MVVideoCurveDarkCornerFilter;
import com.renrirel.gpuimage.MVVideoFaceSkinSandingFilter;
import com.renrirel.gpuimage.MVVideoFaceSlimFilter;
import com.renrirel.gpuimage.MVVideoSkinBeautyFilter;
import com.renrirel.gpuimage.MVVideoSkinRedFilter;
import com.renrirel.gpuimage.RecordingGLES20;
import com.renrirel.milokit.data.sticker.MLStickerData;
import com.renrirel.milokit.foreground.MLForegroundDataPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Every GLES20 call goes to the recorder, so uniforms and draws can be read back without a GPU.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class MLFilterDataPoolTest {
    private Context context;
    private MLFilterDataPool pool;
    private GPUImageModel model;

    @Before
    public void setUp() {
        // The recorder's maps and lists are static, so each test starts from empty ones.
        RecordingGLES20.reset();
        context = RuntimeEnvironment.getApplication();
        pool = MLFilterDataPool.getInstance(context);
        // The camera's render-to-texture mapping, as the renderer has it before the first frame.
        model = new GPUImageRenderer(new GPUImageFilter()).getmModel();
    }

    @After
    public void tearDown() {
        // These are static on MLFilterDataPool; leaving them set would hand one test's filters to
        // the next.
        MLFilterDataPool.beautifyFilter = null;
        MLFilterDataPool.slimFilter = null;
        MLFilterDataPool.maskFilter = null;
    }

    /** 78 tracked points in render space: the jaw (0-16) a lower half ellipse, the rest inside. */
    static MLTrackerFrameData frame(MLTrackerMode mode) {
        MLPoint[] points = new MLPoint[78];
        for (int i = 0; i < points.length; i++) {
            // Jaw points 0 to 16 sweep a from 0 to π: i=0 gives (120, 320), i=8 gives (240, 470)
            // and i=16 gives (360, 320). Points 17 to 77 are 61 consecutive indices at 2π/61
            // apart, so they go once around a radius-60 circle centred on (240, 280).
            double a = i <= 16 ? Math.PI * i / 16 : 2 * Math.PI * i / 61;
            points[i] = i <= 16
                    ? new MLPoint(240 - 120 * (float) Math.cos(a), 320 + 150 * (float) Math.sin(a))
                    : new MLPoint(240 + 60 * (float) Math.cos(a), 280 + 60 * (float) Math.sin(a));
        }
        MLFacialPartsModel parts = new MLFacialPartsModel();
        for (int k = 0; k < parts.points.length; k++) {
            // Two columns at x 180 and 300, with rows 40 apart. For example, k=0 gives (180, 220),
            // k=1 gives (300, 220) and k=2 gives (180, 260).
            parts.points[k].setScreenPoint(new MLPoint(180 + (k % 2) * 120, 220 + (k / 2) * 40));
        }
        // The sixth argument is true only when the mode is Face.
        return new MLTrackerFrameData(mode, true, false, new MLRect(0, 0, 0, 0), new MLRect(0, 0, 640, 480),
                mode == MLTrackerMode.Face, 1f, points, new float[6], new float[32],
                new MLFaceModel3D(), new MLCalibrateModel(), parts);
    }

    private void draw(GPUImageFilter... filters) {
        for (GPUImageFilter filter : filters) {
            // Texture 1 and the renderer's own vertex and UV buffers, for each filter in the order
            // given.
            filter.onDraw(1, model.getVertexBuffer(), model.getUVBuffer());
        }
    }

    @Test
    public void chosenEntryBuildsItsFilterAndForegroundsComeFromTheAssets() throws Exception {
        assertEquals(MLFilters.getInstance().REGULAR_FILTERS.length, pool.getSize());
        List<Class<?>> retro = new ArrayList<>();
        // Entry 2 builds a group, and its steps must be exactly these three classes in this order.
        for (GPUImageFilter step : ((GPUImageFilterGroup) pool.getItems().get(2).getFilter(context)).getFilters()) {
            retro.add(step.getClass());
        }
        assertEquals(List.of(MVVideoSkinBeautyFilter.class, MVVideoCurveDarkCornerFilter.class, MVVideoSkinRedFilter.class), retro);
        assertTrue(pool.getItems().get(5).getFilter(context) instanceof GPUImageLookupFilter);
        // The face-driven filters are kept, so the one drawn is the one the tracker updates.
        GPUImageFilter pixel = pool.getItems().get(MLFilterDataPool.PIXEL).getFilter(context);
        // Two lookups must return the same instance, not merely an equal one.
        assertSame(pixel, pool.getItems().get(MLFilterDataPool.PIXEL).getFilter(context));
        assertTrue(pool.getItems().get(MLFilterDataPool.DARK).getFilter(context) instanceof GPUImageDarkEnviromentFilter);
        for (FilterEntry entry : MLFilters.getInstance().REGULAR_FILTERS) {
            // open throws when the file is absent, so every entry's fileName must exist under
            // assets/filters.
            context.getAssets().open("filters/" + entry.fileName).close();
        }

        MLForegroundDataPool foregrounds = MLForegroundDataPool.getInstance(context);
        assertEquals(10, foregrounds.getSize());
        MLStickerData first = foregrounds.getData(0);
        assertEquals("04_000003.scnassets", first.info.uuid);
        Bitmap image = first.getImage();
        assertEquals(48, image.getWidth());
        assertEquals("file:///android_asset/contents/foregrounds/04/04_000003.scnassets/image.png", first.getThumbPath());
    }

    @Test
    public void faceFrameUpdatesTheFaceFilters() {
        // Taken from the pool so that filterManage updates these very instances.
        GPUImagePixelationPartialFilter pixel = (GPUImagePixelationPartialFilter) pool.getItems().get(MLFilterDataPool.PIXEL).getFilter(context);
        GPUImageDarkEnviromentFilter dark = (GPUImageDarkEnviromentFilter) pool.getItems().get(MLFilterDataPool.DARK).getFilter(context);
        MLFilterDataPool.beautifyFilter = new MVVideoFaceSkinSandingFilter();
        MLFilterDataPool.slimFilter = new MVVideoFaceSlimFilter();
        MLFilterDataPool.maskFilter = new GPUImageMaskFilter(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        GPUImageFilter[] filters = {pixel, dark, MLFilterDataPool.beautifyFilter, MLFilterDataPool.maskFilter, MLFilterDataPool.slimFilter};
        for (GPUImageFilter filter : filters) {
            // Each filter is initialised before its first onDraw.
            filter.init();
        }
        draw(filters);
        // Read after the baseline draw, before any face data: the position attribute as last
        // uploaded, which the slim filter's draw sets last.
        float[] flatGrid = RecordingGLES20.attributes.get("position");
        // Cleared so that only calls from the post-filterManage draw are checked.
        RecordingGLES20.uniforms.clear();
        RecordingGLES20.draws.clear();
        // The expected values are render-space points mapped through the same matrix that
        // filterManage receives.
        Matrix2D toUV = model.getRenderToUVMatrix();
        MLTrackerFrameData face = frame(MLTrackerMode.Face);
        MLPoint contour = Matrix2D.multiply(face.facialPartsModel.faceContourPoints()[0], toUV);
        MLPoint center = Matrix2D.multiply(face.faceCircle().center, toUV);

        // This face test passes 1 as the fifth argument, where the no-face test passes 0.
        MLFilterDataPool.filterManage(context, face, toUV, MLFilterDataPool.PIXEL, 1, 1, 480, true);
        MLFilterDataPool.filterManage(context, face, toUV, MLFilterDataPool.DARK, 1, 1, 480, true);
        draw(filters);

        float[] vertices = RecordingGLES20.uniforms.get("vertices");
        // The vertices uniform must start with the first face contour point in UV space, within
        // 1e-5.
        assertArrayEquals(new float[]{contour.x, contour.y}, new float[]{vertices[0], vertices[1]}, 1e-5f);
        assertEquals(16f, RecordingGLES20.uniforms.get("verticesCount")[0], 0f);
        float[] circle = RecordingGLES20.uniforms.get("circle");
        assertArrayEquals(new float[]{center.x, center.y}, new float[]{circle[0], circle[1]}, 1e-5f);
        assertEquals(1f, RecordingGLES20.uniforms.get("isTrackingFace")[0], 0f);
        // An indexed draw recorded as "elements 390" must appear, and the position attribute must
        // no longer match the baseline.
        assertTrue(RecordingGLES20.draws.contains("elements 390"));
        assertFalse(java.util.Arrays.equals(flatGrid, RecordingGLES20.attributes.get("position")));
    }

    @Test
    public void frameWithoutFaceLeavesTheFaceFiltersIdle() {
        GPUImagePixelationPartialFilter pixel = (GPUImagePixelationPartialFilter) pool.getItems().get(MLFilterDataPool.PIXEL).getFilter(context);
        GPUImageDarkEnviromentFilter dark = (GPUImageDarkEnviromentFilter) pool.getItems().get(MLFilterDataPool.DARK).getFilter(context);
        MLFilterDataPool.beautifyFilter = new MVVideoFaceSkinSandingFilter();
        MLFilterDataPool.maskFilter = new GPUImageMaskFilter(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // No slim filter here, so four filters are drawn.
        GPUImageFilter[] filters = {pixel, dark, MLFilterDataPool.beautifyFilter, MLFilterDataPool.maskFilter};
        for (GPUImageFilter filter : filters) {
            filter.init();
        }
        draw(filters);
        RecordingGLES20.uniforms.clear();
        RecordingGLES20.draws.clear();
        Matrix2D toUV = model.getRenderToUVMatrix();
        MLTrackerFrameData none = frame(MLTrackerMode.None);

        MLFilterDataPool.filterManage(context, none, toUV, MLFilterDataPool.PIXEL, 1, 0, 480, true);
        MLFilterDataPool.filterManage(context, none, toUV, MLFilterDataPool.DARK, 1, 0, 480, true);
        draw(filters);

        // With no face, neither uniform is ever uploaded, and isTrackingFace is set to -1.
        assertNull(RecordingGLES20.uniforms.get("vertices"));
        assertNull(RecordingGLES20.uniforms.get("circle"));
        assertEquals(-1f, RecordingGLES20.uniforms.get("isTrackingFace")[0], 0f);
        // One plain 4-vertex draw per filter, and no indexed draw.
        assertEquals(List.of("arrays 4", "arrays 4", "arrays 4", "arrays 4"), RecordingGLES20.draws);
    }

    @Test
    public void filterIdsMapToListIndices() {
        // getIndexById maps a filter id to its list position. Id 14 maps to 0, and id 3 has no
        // entry, which gives -1.
        assertEquals(MLFilterDataPool.PIXEL, pool.getIndexById(4));
        assertEquals(MLFilterDataPool.PIXEL_EYE, pool.getIndexById(5));
        assertEquals(MLFilterDataPool.DARK, pool.getIndexById(2));
        assertEquals(0, pool.getIndexById(14));
        assertEquals(-1, pool.getIndexById(3));
    }
}
