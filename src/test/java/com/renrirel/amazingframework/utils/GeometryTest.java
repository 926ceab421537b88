/*
 * Checks the geometry helpers against exact worked numbers: fitting one rect into another with
 * aspect fill, rect corners, containment and square derivation, point arithmetic and cloning,
 * circle containment, and the order in which Matrix3D composes its rotations. Shared helpers
 * compare points and rects with a small float tolerance.
 */
package com.renrirel.amazingframework.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeometryTest {
    /**
     * Tolerance for every float comparison; the expected values are exact, but the maths runs in
     * float and angles go through π.
     */
    private static final float E = 1e-4f;

    private static void assertPoint(float x, float y, MLPoint p) {
        assertEquals(x, p.x, E);
        assertEquals(y, p.y, E);
    }

    private static void assertRect(float x, float y, float w, float h, MLRect r) {
        assertArrayEquals(new float[] {x, y, w, h}, new float[] {r.x, r.y, r.width, r.height}, E);
    }

    @Test
    public void fitToAspectFillCoversTargetAndCentersOverflow() {
        // 2:1 source into a square: scaled by 2 (height fills), 100 px overflow split 50/50.
        Matrix2D m = new MLRect(10, 20, 100, 50).fitTo(new MLRect(5, 5, 100, 100), FitConfig.aspectFillAlignCenter());
        // The scale is max(100/100, 100/50) = 2, so the source becomes 200 x 100 and overflows the
        // square by 100 px in x. Centring puts x at 5 − 50 = −45 and y at 5, so (10,20) maps to
        // (−45,5) and (110,70) maps to (−45+200, 5+100) = (155,105).
        assertPoint(-45, 5, Matrix2D.multiply(new MLPoint(10, 20), m));
        assertPoint(155, 105, Matrix2D.multiply(new MLPoint(110, 70), m));
        // 1:2 source: width fills, the vertical overflow is split.
        m = new MLRect(0, 0, 50, 100).fitTo(new MLRect(0, 0, 100, 100), FitConfig.aspectFillAlignCenter());
        // The scale is max(100/50, 100/100) = 2, giving 100 x 200, and the 100 px vertical
        // overflow is halved to put y at −50.
        assertRect(0, -50, 100, 200, MLRect.multiply(new MLRect(0, 0, 50, 100), m));
    }

    @Test
    public void rectCornersContainsAndTransforms() {
        MLRect r = new MLRect(10, 20, 30, 40);
        // Corners run top-left, top-right, bottom-right, bottom-left, with y growing downward.
        MLPoint[] c = r.getPoints();
        assertPoint(10, 20, c[0]);
        assertPoint(40, 20, c[1]);
        assertPoint(40, 60, c[2]);
        assertPoint(10, 60, c[3]);
        assertPoint(25, 40, r.center());
        // updateHeight returns a new rect; the next assertion shows that r keeps its height of 40.
        assertRect(10, 20, 30, 20, r.updateHeight(20));
        assertRect(10, 20, 30, 40, r);

        // Containment includes the left and top edges (10,20) but not the right edge at x 40 or
        // the bottom edge at y 60, so the rect is half-open.
        assertTrue(r.contains(new MLPoint(25, 40)));
        assertTrue(r.contains(new MLPoint(10, 20)));
        assertFalse(r.contains(new MLPoint(40, 40)));
        assertFalse(r.contains(new MLPoint(25, 60)));
        assertFalse(r.contains(new MLPoint(9, 40)));

        // A flip swaps the corners; the rect stays a proper one (positive size).
        assertRect(10, -60, 30, 40, MLRect.multiply(r, new Matrix2D(Matrix2D.TransformType.Scale, 1, -1)));
        // Face bound: clamp to the frame, then an inner square in whole pixels.
        assertRect(0.0f, 20.0f, 20.0f, 20.0f, new MLRect(0, 0, 100, 100).intersection(new MLRect(-10.4f, 10, 30.4f, 40)).innerSquareRect().toIntRect());
        // The short side grows to the long one about the centre: a 30 x 20 rect spanning y 0..20
        // becomes 30 x 30, starting at y 10 − 15 = −5.
        assertRect(5, -5, 30, 30, new MLRect(5, 0, 30, 20).outerSquareRect());
    }

    @Test
    public void pointArithmeticAndClonePoints() {
        MLPoint a = new MLPoint(1, 2), b = new MLPoint(4, 6);
        assertPoint(5, 8, MLPoint.plus(a, b));
        assertPoint(3, 4, MLPoint.minus(b, a));
        assertPoint(2.5f, 4, MLPoint.getCenter(a, b));
        // The points are (3,4) apart, so both the distance and the length of the difference are 5.
        assertEquals(5, MLPoint.getDistance(a, b), E);
        assertEquals(5, MLPoint.minus(b, a).length(), E);
        assertEquals((float) Math.PI / 2, new MLPoint(0, 3).angle(), E);
        // The angle goes from the first point to the second: (0,6) − (4,6) = (−4,0), whose angle
        // is π.
        assertEquals((float) Math.PI, MLPoint.getAngle(b, new MLPoint(0, 6)), E);
        // A positive angle turns counterclockwise in these axes, taking (2,0) to (0,2). The
        // following assertion shows that none of these operations changed a.
        assertPoint(0, 2, new MLPoint(2, 0).rotateAroundOrigin((float) Math.PI / 2));
        assertPoint(1, 2, a);

        MLPoint[] src = {a, b};
        MLPoint[] copy = MLPoint.clonePoints(src);
        // clonePoints copies each point, not just the array, so a change to a copy leaves the
        // source as it was.
        assertNotSame(src[0], copy[0]);
        copy[0].x = 100;
        assertPoint(1, 2, src[0]);
        assertPoint(4, 6, copy[1]);
    }

    @Test
    public void circleContainsOnlyCirclesWhollyInside() {
        MLCircle2D c = new MLCircle2D(new MLPoint(0, 0), 10);
        // The inner centre lies 5 from the outer one, and 5 + 5 = 10 equals the outer radius, so
        // touching from inside counts as contained; a radius of 5.1 reaches 10.1 and does not.
        assertTrue(c.contains(new MLCircle2D(new MLPoint(3, 4), 5)));   // touches from inside
        assertFalse(c.contains(new MLCircle2D(new MLPoint(3, 4), 5.1f)));
        assertFalse(c.contains(new MLCircle2D(new MLPoint(20, 0), 1)));
        assertFalse(new MLCircle2D(new MLPoint(0, 0), 1).contains(c));
    }

    @Test
    public void matrix3DRotatesAboutXThenYThenZ() {
        float q = (float) Math.PI / 2;
        Matrix3D zyx = new Matrix3D(q, 0.3f, q, Matrix3D.RotateOrder.ZYX);
        Matrix3D rx = new Matrix3D(q, 0, 0, Matrix3D.RotateOrder.ZYX);
        Matrix3D ry = new Matrix3D(0, 0.3f, 0, Matrix3D.RotateOrder.ZYX);
        Matrix3D rz = new Matrix3D(0, 0, q, Matrix3D.RotateOrder.ZYX);
        // ZYX is checked against Rz · Ry · Rx built from single-axis matrices, so the x rotation
        // applies first to a column vector; three off-diagonal entries are compared.
        Matrix3D composed = Matrix3D.multiply(Matrix3D.multiply(rz, ry), rx);
        assertEquals(composed.m13, zyx.m13, E);
        assertEquals(composed.m31, zyx.m31, E);
        assertEquals(composed.m23, zyx.m23, E);

        // (0,0,1) turned 90 degrees about x gives (0,-1,0), then about z gives (1,0,0).
        Matrix3D r = new Matrix3D(q, 0, q, Matrix3D.RotateOrder.ZYX);
        // transpose changes r in place, and together with multiplyVector3 it gives the rotation
        // traced above. The matrix Rz·Rx is not symmetric, so without the transpose the result
        // would differ from (1,0,0).
        r.transpose();
        Vector3D v = r.multiplyVector3(new Vector3D(0, 0, 1));
        assertArrayEquals(new float[] {1, 0, 0}, new float[] {v.x, v.y, v.z}, E);
    }
}
