/*
 * Draws a green circle of radius 4 at each point of contourPoints on top of whatever the view
 * covers.
 */
package com.renrirel.milokit.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.renrirel.amazingframework.utils.MLPoint;

/** Debug overlay that marks the tracked contour points. */
final class DebugFaceView extends View {
    /**
     * Set from outside the view. A change shows only on the next onDraw, so the view has to be
     * invalidated after it. Null draws nothing.
     */
    MLPoint[] contourPoints;
    private final Paint paint = new Paint();

    DebugFaceView(Context context) {
        super(context);
        paint.setColor(Color.GREEN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (contourPoints != null) {
            for (MLPoint point : contourPoints) {
                // Points are drawn exactly as given, with no scaling or offset.
                canvas.drawCircle(point.x, point.y, 4, paint);
            }
        }
    }
}
