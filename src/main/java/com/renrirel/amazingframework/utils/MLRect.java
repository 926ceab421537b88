/*
 * Works on float rectangles: corners, center, containment, overlap, squares and rounded copies,
 * each returned as a new object so the receiver stays unchanged. fitTo turns a FitConfig into a
 * Matrix2D built from three steps: a move to the origin, a scale, and a placement move.
 */
package com.renrirel.amazingframework.utils;

/**
 * An axis-aligned rectangle: origin (x, y) at the top left in screen coordinates (y grows down),
 * and a size.
 */
public class MLRect {

	public float x, y, width, height;

	public MLRect() {
		this(0f, 0f, 0f, 0f);
	}

	public MLRect(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * The rectangle spanned by two opposite corners, in either order.
	 */
	public MLRect(MLPoint p1, MLPoint p2) {
		// e.g. (5,1) and (2,4) give origin (2,1) and size 3x3.
		this(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
	}

	public static MLRect multiply(MLRect rect, Matrix2D mat2d) {
		return Matrix2D.multiply(rect, mat2d);
	}

	public MLPoint topLeft() {
		return new MLPoint(x, y);
	}

	public MLPoint topRight() {
		return new MLPoint(x + width, y);
	}

	public MLPoint bottomRight() {
		return new MLPoint(x + width, y + height);
	}

	public MLPoint bottomLeft() {
		return new MLPoint(x, y + height);
	}

	public MLPoint center() {
		return new MLPoint(x + width / 2.0f, y + height / 2.0f);
	}

	/**
	 * The four corners in order around the rectangle, starting at the top left.
	 */
	public MLPoint[] getPoints() {
		return new MLPoint[] { topLeft(), topRight(), bottomRight(), bottomLeft() };
	}

	/**
	 * Left and top edges are inside, right and bottom edges are not.
	 */
	public boolean contains(MLPoint point) {
		// Half-open, so a point on the shared edge of two touching rectangles belongs to only one
		// of them; a zero-size rectangle contains nothing.
		return point.x >= x && point.x < x + width && point.y >= y && point.y < y + height;
	}

	/**
	 * A copy with the same origin and width and the given height.
	 */
	public MLRect updateHeight(float newHeight) {
		return new MLRect(x, y, width, newHeight);
	}

	/**
	 * The common part of both rectangles; empty (zero size) when they do not overlap.
	 */
	public MLRect intersection(MLRect rect) {
		float left = Math.max(x, rect.x);
		float top = Math.max(y, rect.y);
		float right = Math.min(x + width, rect.x + rect.width);
		float bottom = Math.min(y + height, rect.y + rect.height);
		// Clamping the size at zero keeps disjoint rectangles from getting a negative size, but
		// the origin still comes from the max edges: (0,0,10,10) with (20,0,10,10) gives
		// (20,0,0,10).
		return new MLRect(left, top, Math.max(0f, right - left), Math.max(0f, bottom - top));
	}

	/**
	 * The square around the same center whose side is the longer side.
	 */
	public MLRect outerSquareRect() {
		return squareAroundCenter(Math.max(width, height));
	}

	/**
	 * The square around the same center whose side is the shorter side.
	 */
	public MLRect innerSquareRect() {
		return squareAroundCenter(Math.min(width, height));
	}

	private MLRect squareAroundCenter(float side) {
		MLPoint c = center();
		return new MLRect(c.x - side / 2.0f, c.y - side / 2.0f, side, side);
	}

	/**
	 * Rounds origin and size to whole numbers.
	 */
	public MLRect toIntRect() {
		// Origin and size are rounded separately, so the right edge can move; x 0.4 and width 0.4
		// both become 0, although the edge at 0.8 would round to 1.
		return new MLRect(Math.round(x), Math.round(y), Math.round(width), Math.round(height));
	}

	/**
	 * The transform that scales this rectangle as the config's scale mode says and places it in
	 * rect by the config's alignment: the free (or overflowing) space goes to the sides in the
	 * alignment's ratio, e.g. Center puts half on each side.
	 */
	public Matrix2D fitTo(MLRect rect, FitConfig config) {
		// A zero width or height here gives an infinite or NaN scale.
		float scaleX = rect.width / width;
		float scaleY = rect.height / height;
		switch (config.scaleMode) {
		case None:
			scaleX = scaleY = 1.0f;
			break;
		case AspectFillInside:
			// Inside takes the smaller scale so the whole source fits, and Outside takes the
			// larger so the source covers the target; 100x50 into 200x200 gives 2 and 4, so Inside
			// keeps 2 and Outside keeps 4.
			scaleX = scaleY = Math.min(scaleX, scaleY);
			break;
		case AspectFillOutside:
			scaleX = scaleY = Math.max(scaleX, scaleY);
			break;
		case AspectFillWidth:
			scaleY = scaleX;
			break;
		case AspectFillHeight:
			scaleX = scaleY;
			break;
		default:
			break;
		}

		float hRatio;
		// HAlignmentSwitchMap turns the alignment into a case number; 1 leaves all the free space
		// on the right (left aligned), 3 leaves it all on the left, and any other number splits it
		// in half.
		switch (HAlignmentSwitchMap.map[config.hAlignment.ordinal()]) {
		case 1:
			hRatio = 0f;
			break;
		case 3:
			hRatio = 1.0f;
			break;
		default:
			hRatio = 0.5f;
			break;
		}
		float vRatio = config.vAlignment.ratio();

		// Continuing the example with Outside and Center: the scaled size is 400x200, so tx =
		// rect.x + (200 - 400) * 0.5 = rect.x - 100 and 100 is cropped on each side; ty needs no
		// shift because 200 - 200 = 0.
		float tx = rect.x + (rect.width - width * scaleX) * hRatio;
		float ty = rect.y + (rect.height - height * scaleY) * vRatio;

		Matrix2D toOrigin = new Matrix2D(Matrix2D.TransformType.Translate, -x, -y);
		Matrix2D scale = new Matrix2D(Matrix2D.TransformType.Scale, scaleX, scaleY);
		Matrix2D place = new Matrix2D(Matrix2D.TransformType.Translate, tx, ty);
		return Matrix2D.multiply(Matrix2D.multiply(toOrigin, scale), place);
	}

	@Override
	public MLRect clone() {
		return new MLRect(x, y, width, height);
	}

	public String description() {
		return "x:" + x + ",y:" + y + ",w:" + width + ",h:" + height;
	}
}
