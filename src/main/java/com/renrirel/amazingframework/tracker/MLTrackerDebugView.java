/*
 * Android view that draws tracker points for debugging. debugPart selects the source: one part of
 * the stored frame data, the custom points, or, in Automatic mode, whatever the data's trackerMode
 * calls for. debugTrackerData and debugCustomPoints store their input and call invalidate, so
 * onDraw runs again with the new points. setSize moves the view and sets its layout size from a
 * rectangle.
 */
package com.renrirel.amazingframework.tracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.renrirel.amazingframework.utils.MLPoint;
import com.renrirel.amazingframework.utils.MLRect;

public class MLTrackerDebugView extends View {
    private MLRect size;
    private MLPoint[] customPoints;
    private Paint dotPaint;
    public MLTrackerDebugPart debugPart;
    public MLTrackerFrameData data;

    public MLTrackerDebugView(Context context, MLTrackerDebugPart part) {
        super(context);
        this.debugPart = part;
        this.dotPaint = new Paint();
        this.dotPaint.setColor(Color.BLUE);
    }

    private void drawPoints(MLPoint[] points, MLDrawStyle style, Canvas canvas) {
       Paint paint =null;

        switch (style) {
            case Dot:
                for (int i = 0; i < 78 && i < points.length; i++) {
                    canvas.drawCircle(points[i].x, points[i].y, 5.0f, this.dotPaint);
                }
                return;
            case Polygon:
                paint = new Paint();
                paint.setStrokeWidth(2.0f);
                paint.setColor(Color.BLUE);
                for (int i2 = 0; i2 < points.length; i2++) {
                    int nextIndex = (i2 + 1) % points.length;
                    canvas.drawLine(points[i2].x, points[i2].y, points[nextIndex].x, points[nextIndex].y, paint);
                }
                return;
            default:
                return;
        }
    }

    public void debugCustomPoints(MLPoint[] pts) {
        this.customPoints = pts;
        invalidate();
    }
    public void debugTrackerData(MLTrackerFrameData data) {
        this.data = data;
        invalidate();
    }
    public MLDrawStyle getDrawStyle() {
        // Only ObjectRect is drawn as an outline; every other part, FaceRect and FaceContour
        // included, is drawn as dots.
        switch (this.debugPart) {
            case ObjectRect:
                return MLDrawStyle.Polygon;
            default:
                return MLDrawStyle.Dot;
        }
    }

    public MLPoint[] getPoints() {
        // The data check comes first, so even CustomPoint returns null until frame data has been
        // set.
        if (this.data == null) {
            return null;
        }
        switch (this.debugPart) {
            case FacePoints:
                return this.data.facePoints;
            case CalibrateModel:
                return this.data.calibrateModel.screenPoints();
            case FaceRect:
                return this.data.facialPartsModel.faceAreaPoints();
            case FaceContour:
                return this.data.facialPartsModel.faceContourPoints();
            case ObjectRect:
                return this.data.objectRect.getPoints();
            case CustomPoint:
                return this.customPoints;
            default:
                return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MLPoint[] pts=null;
        MLDrawStyle style=null;
        // Automatic mode ignores getPoints and draws object rectangles as outlines and face points
        // as dots; with no data, or any other tracker mode, nothing is drawn.
        if (this.debugPart == MLTrackerDebugPart.Automatic) {
            if (this.data != null) {
                switch (this.data.trackerMode) {
                    case Object:
                        pts = this.data.objectRect.getPoints();
                        style = MLDrawStyle.Polygon;
                        break;
                    case Face:
                        pts = this.data.facePoints;
                        style = MLDrawStyle.Dot;
                        break;
                    default:
                        return;
                }
                drawPoints(pts, style, canvas);
            }
        } else {
            pts = getPoints();
            MLDrawStyle ds = getDrawStyle();
            if (pts != null) {
                drawPoints(pts, ds, canvas);
            }
        }
    }

    public void setSize(MLRect rect) {
        this.size = rect;
        // The layout params must already exist; width and height are truncated to whole pixels.
        setX(rect.x);
        setY(rect.y);
        getLayoutParams().width = (int) rect.width;
        getLayoutParams().height = (int) rect.height;
        Log.d("test", rect.description());
    }

    public MLRect getSize() {
        // Without a stored size, returns a new all-zero rectangle on every call.
        if (this.size != null) {
            Log.d("test", this.size.description());
            return this.size;
        }
        Log.d("test", "no size");
        return new MLRect(0.0f, 0.0f, 0.0f, 0.0f);
    }

    public enum MLDrawStyle {
        Dot,
        Polygon
    }

    /**
     * Automatic lets onDraw choose the points and style from the frame data's tracker mode instead
     * of from this value.
     */
    public enum MLTrackerDebugPart {
        FacePoints,
        CalibrateModel,
        FaceRect,
        FaceContour,
        ObjectRect,
        CustomPoint,
        Automatic
    }
}
