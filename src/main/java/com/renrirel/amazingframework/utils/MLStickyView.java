/*
 * A view whose updateShape call recomputes two circles from the public base circle, a rotation and
 * a progress value, then rebuilds stickyPath from them. Each RelativeData ratio is read at the
 * progress value and scaled by the base radius. Both circle centers sit on a ray from the base
 * center, turned by the rotation.
 */
package com.renrirel.amazingframework.utils;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MLStickyView extends View {

    public MLCircle2D circle = new MLCircle2D();
    /**
     * Multiplies the start circle's radius to give bgStartCircleRadius; at 2.0 the resulting gap
     * equals the start radius.
     */
    public float bgStartCircleRadiusRatio = 2.0f;

    public RelativeData startCircleOffsetRatio = new RelativeData(0, 0.2f);
    public RelativeData startCircleRadiusRatio = new RelativeData(1.0f, 0.7f);

    public RelativeData endCircleOffsetRatio = new RelativeData(0f, 3f);
    public RelativeData endCircleRadiusRatio = new RelativeData(0.8f, 0.15f);

    public RelativeData tangentCircleRadiusRatio = new RelativeData(1, 2);

    private MLCircle2D startCircle = new MLCircle2D();
    private MLCircle2D endCircle = new MLCircle2D();
    private float startCircleGap = 0;

    private MLCircle2D tangentCircle1 = new MLCircle2D();
    private MLCircle2D tangentCircle2 = new MLCircle2D();

    private MLCircle2D tangentCircle3 = new MLCircle2D();
    private MLCircle2D tangentCircle4 = new MLCircle2D();

    private float spareValue1 = 0;
    private float spareValue2 = 0;
    private float spareValue3 = 0;
    private float spareValue4 = 0;

    private float rotation = 0;
    private float progress = 0;

    private float bgStartCircleRadius = 0;

    private float startCircleOffset = 0;
    private float startCircleRadius = 0;


    private float endCircleOffset = 0;
    private float endCircleRadius = 0;

    private float tangentCircleRadius = 0;
    private Path stickyPath;

    public MLStickyView(Context context) {
        super(context);
    }

    public MLStickyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLStickyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call only after circle holds its final center and radius, since every length here is scaled
     * by circle.radius and offset from circle.center.
     */
    public void updateShape(float aRotation, float progress) {
        this.rotation = aRotation;
        this.progress = progress;

        startCircleOffset = startCircleOffsetRatio.getRatio(progress) * circle.radius;
        startCircleRadius = startCircleRadiusRatio.getRatio(progress) * circle.radius;

        endCircleOffset = endCircleOffsetRatio.getRatio(progress) * circle.radius;
        endCircleRadius = endCircleRadiusRatio.getRatio(progress) * circle.radius;

        tangentCircleRadius = tangentCircleRadiusRatio.getRatio(progress) * circle.radius;

        // background start circle radius
        bgStartCircleRadius = startCircleRadius * bgStartCircleRadiusRatio;

        // start circle
        startCircle.center = MLPoint.plus(circle.center, new MLPoint(startCircleOffset, 0).rotateAroundOrigin(rotation));
        // Radii are clamped to at least 1, so 0.4 becomes 1 and MLStickyPath's check of thickness
        // 0 against the smaller radius never rejects them.
        startCircle.radius = startCircleRadius < 1 ? 1 : startCircleRadius;

        // end circle
        endCircle.center = MLPoint.plus(circle.center, new MLPoint(endCircleOffset, 0).rotateAroundOrigin(rotation));
        endCircle.radius = endCircleRadius < 1 ? 1 : endCircleRadius;

        // Uses the unclamped start radius: with the default ratio 2.0, a radius of 10 gives a
        // background radius of 20 and a gap of 10.
        startCircleGap = bgStartCircleRadius - startCircleRadius;

        // Thickness 0 asks MLStickyPath for a single outline.
        stickyPath = new MLStickyPath(startCircle, endCircle, 0);
    }
}
