/*
 * Affine 2D transform stored as six floats a, b, c, d, x, y, which maps a point to (a·px + c·py +
 * x, b·px + d·py + y). Static multiply overloads do the arithmetic for points, rects and matrix
 * products. Factory constructors build rotation, skew, scale and translation matrices, and
 * instance methods compose them with the current matrix. scale, skew, translate, rotateUse* and
 * invert return a new matrix and leave this one unchanged, while the By variants and invertMe copy
 * the product back into this object through copyFrom. decompose splits the matrix back into
 * translation, scale, rotation and skew held in the inner Transform2D.
 */
package com.renrirel.amazingframework.utils;

import android.graphics.PointF;

public class Matrix2D {

	/**
	 * Degrees-to-radians factor (π/180), used when isUseDegree is true.
	 */
	public static final float K_TO_RADIAN = 0.017453292f;

	/**
	 * Radians-to-degrees factor (180/π), used by decompose.
	 */
	public static final float K_TO_DEGREE = 57.295776f;

	/**
	 * Field initializers give the identity, and constructors that set only some fields, such as
	 * the TransformType one, keep these values for the rest.
	 */
	public float a = 1.0f, b = 0.0f, c = 0.0f, d = 1.0f, x = 0.0f, y = 0.0f;

	public Matrix2D() {
		a = 1;
		b = 0;

		c = 0;
		d = 1;

		x = 0;
		y = 0;
	}

	/**
	 * Takes the six values in the order a, b, c, d, x, y, the same order in which multiply passes
	 * its product.
	 */
	public Matrix2D( float a, float b,
				     float c, float d, 
				     float x, float y ) {
		this.a = a;
		this.b = b;

		this.c = c;
		this.d = d;

		this.x = x;
		this.y = y;
	}

	/**
	 * The x axis is turned by skewY and the y axis by skewX, so equal angles give the same pure
	 * rotation as the two-argument constructor.
	 */
	public Matrix2D( float radianX, float radianY, boolean isUseDegree ) {
		float skewX = isUseDegree ? (radianX * K_TO_RADIAN) : radianX;
		float skewY = isUseDegree ? (radianY * K_TO_RADIAN) : radianY;		

		this.a = (float)Math.cos(skewY);
		this.b = (float)Math.sin(skewY);
		this.c = - (float)Math.sin(skewX);
		this.d = (float)Math.cos(skewX);

		this.x = 0.0f;
		this.y = 0.0f;		
	}

	/**
	 * A positive angle maps (1, 0) to (cos, sin); for example 90 degrees sends (1, 0) to about (0,
	 * 1).
	 */
	public Matrix2D( float radian, boolean isUseDegree ) {
		float rotate = isUseDegree ? (radian * K_TO_RADIAN) : radian;

		float sinRotate = (float)Math.sin(rotate);
		float cosRotate = (float)Math.cos(rotate);
		
		this.a =  cosRotate;
		this.b =  sinRotate;
		this.c = -sinRotate;
		this.d =  cosRotate;

		this.x = 0.0f;
		this.y = 0.0f;
	}
	
	/**
	 * Scale sets only a and d, and Translate sets only x and y; Rotate matches neither branch and
	 * leaves the identity from the field initializers.
	 */
	public Matrix2D( TransformType type, float valueX, float valueY ) {
		if ( type == TransformType.Scale ) {
			this.a = valueX;
			this.d = valueY;
		}
		else if ( type == TransformType.Translate ) {
			this.x = valueX;
			this.y = valueY;
		}
	}

	
	/**
	 * Overwrites all six fields; the By methods need it because multiply always returns a new
	 * object.
	 */
	private void copyFrom( Matrix2D matrix ) {
		this.a = matrix.a;
		this.b = matrix.b;

		this.c = matrix.c;
		this.d = matrix.d;

		this.x = matrix.x;
		this.y = matrix.y;
	}

	/**
	 * Treats the point as a row vector [px py 1] times the matrix, so the translation x, y is
	 * added after the linear part.
	 */
	public static MLPoint multiply( PointF point, Matrix2D mat2d ) {
		float newX = mat2d.a * point.x + mat2d.c * point.y + mat2d.x;
		float newY = mat2d.b * point.x + mat2d.d * point.y + mat2d.y;

		return new MLPoint(newX, newY);
	}

	public static MLPoint multiply( MLPoint point, Matrix2D mat2d ) {
		float newX = mat2d.a * point.x + mat2d.c * point.y + mat2d.x;
		float newY = mat2d.b * point.x + mat2d.d * point.y + mat2d.y;

		return new MLPoint(newX, newY);
	}

    /**
     * Reads only indices 0 and 1, and a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static MLPoint multiply(float[] point, Matrix2D mat2d) {
        float newX = mat2d.a * point[0] + mat2d.c * point[1] + mat2d.x;
        float newY = mat2d.b * point[0] + mat2d.d * point[1] + mat2d.y;

        return new MLPoint(newX, newY);
    }

	/**
	 * Maps only the top-left and bottom-right corners and builds the result from those two points;
	 * the other two corners are not transformed.
	 */
	public static MLRect multiply( MLRect rect, Matrix2D mat2d ) {
		MLPoint topLeft = multiply( rect.topLeft(), mat2d );
		MLPoint bottomRight = multiply( rect.bottomRight(), mat2d );

		return new MLRect(topLeft, bottomRight);
	}

	/**
	 * Product mat2d1 × mat2d2 in the row-vector convention, so transforming a point by the result
	 * equals applying mat2d1 first and mat2d2 second. For example, translate (10, 0) followed by
	 * scale (2, 1) sends (0, 0) to (20, 0).
	 */
	public static Matrix2D multiply( Matrix2D mat2d1, Matrix2D mat2d2 ) {
		float newA = mat2d1.a * mat2d2.a + mat2d1.b * mat2d2.c;
		float newB = mat2d1.a * mat2d2.b + mat2d1.b * mat2d2.d;
		float newC = mat2d1.c * mat2d2.a + mat2d1.d * mat2d2.c;
		float newD = mat2d1.c * mat2d2.b + mat2d1.d * mat2d2.d;
		float newX = mat2d1.x * mat2d2.a + mat2d1.y * mat2d2.c + mat2d2.x;
		float newY = mat2d1.x * mat2d2.b + mat2d1.y * mat2d2.d + mat2d2.y;

		return  new Matrix2D(newA, newB, newC, newD, newX, newY);
	}

	/**
	 * Translates by -height and then flips y, giving y' = height - y; with height 100, y = 0 maps
	 * to 100 and y = 100 maps to 0.
	 */
	public static Matrix2D transformCoordinateSystem2D( MLSize size ) {
		
		Matrix2D transMat = new Matrix2D( TransformType.Translate, 0.0f, -size.height );
		Matrix2D scaleMat = new Matrix2D( TransformType.Scale, 1.0f, -1.0f );
		return multiply( transMat, scaleMat );					
	}

	public Matrix2D clone() {
		return new Matrix2D(a, b, c, d, x, y);
	}


	/**
	 * Reads the skew angles from the directions of the two basis rows and the scale from their
	 * lengths. When the two angles are equal the matrix is a rotation, possibly scaled, so it is
	 * reported as rotation with zero skew; otherwise rotation stays 0 and both skews are returned.
	 */
	public Transform2D decompose( boolean isUseDegree ) {
		float skewX = (float)Math.atan2( -c, d );
		float skewY = (float)Math.atan2( b, a );

		float scaleX = (float)Math.sqrt( a*a + b*b );
		float scaleY = (float)Math.sqrt( c*c + d*d );

		float rotation = 0;

		// This is exact float equality, so angles that differ only by rounding fall into the skew
		// branch.
		if ( skewX == skewY ) {
			rotation = isUseDegree ? (skewY * K_TO_DEGREE) : skewY;
			// This 180-degree adjustment is applied only in degree mode; in radian mode the atan2
			// result is returned as it is.
			if ( isUseDegree && a < 0 && d >= 0) {
				rotation += (rotation <= 0) ? 180 : -180;
			}

			skewX = 0;
			skewY = 0;
		}
		else {
			skewX = isUseDegree ? (skewX * K_TO_DEGREE) : skewX;
			skewY = isUseDegree ? (skewY * K_TO_DEGREE) : skewY;
		}


		return new Transform2D( x, y, scaleX, scaleY, rotation, skewX, skewY );
	}

	public String description() {
		return  "a = " + a + "b = " + b + "c = " + c + "d = " + d + "tx = " + x + "ty = " + y;
	}

	/**
	 * Uses the closed-form inverse of the 2×2 part and solves for the translation; a zero
	 * determinant gives infinite or NaN fields rather than an exception.
	 */
	public Matrix2D invert() {
		float a = this.a;
		float b = this.b;
		float c = this.c;
		float d = this.d;
		float tx = x;

		float det = a * d - b * c;

		float newX = (c * y - d * tx) / det;
		float newY = -(a * y - b * tx) / det;

		return new Matrix2D( d/det, -b/det, -c/det, a/det, newX, newY);
	}

	/**
	 * Replaces this matrix with its inverse and returns this for chaining.
	 */
	public Matrix2D invertMe() {
		this.copyFrom(this.invert());
		return this;
	}

	/**
	 * The comparison is exact, so a matrix that is the identity only up to rounding returns false.
	 */
	public boolean isIdentity() {
		return a == 1 && b == 0 && c == 0 && d == 1 && x == 0 && y == 0;
	}

	/**
	 * Applies the rotation after the current transform and stores the result in this object;
	 * rotateUseRadian is the form that does not change this object.
	 */
	public Matrix2D rotatByRadian( float radian ) {
		this.copyFrom( rotateUseRadian(radian) );
		return this;
	}

	public Matrix2D rotateByDegree( float degree ) {
		this.copyFrom( rotateUseDegree(degree) );
		return this;
	}

	/**
	 * Composes this matrix first and the rotation second into a new matrix; for example,
	 * translate(10, 0) followed by a 90-degree rotation sends (0, 0) to about (0, 10).
	 */
	public Matrix2D rotateUseDegree( float degree ) {
		Matrix2D rotateMatrix = new Matrix2D( degree, true );
		return multiply( this, rotateMatrix );
	}

	public Matrix2D rotateUseRadian( float radian) {
		Matrix2D rotateMatrix = new Matrix2D( radian, false );
		return multiply( this, rotateMatrix );
	}

	/**
	 * Here the parameters x and y shadow the translation fields and are the scale factors.
	 */
	public Matrix2D scale( float x, float y ) {
		Matrix2D scaleMatrix = new Matrix2D( TransformType.Scale, x, y );
		return multiply( this, scaleMatrix );		
	}

	public Matrix2D scaleBy( float x, float y) {
		this.copyFrom( scale(x, y) );
		return this;
	}

	public Matrix2D skew( float skewX, float skewY, boolean isUseDegree ) {
		Matrix2D skewMatrix = new Matrix2D(skewX, skewY, isUseDegree);
		return multiply( this, skewMatrix );
	}

	public Matrix2D skewBy( float skewX, float skewY, boolean isUseDegree ) {
		this.copyFrom( skew(skewX, skewY, isUseDegree) );
		return this;
	}

	/**
	 * Appends mat2d after this transform, so points are mapped by this first and by mat2d second.
	 */
	public Matrix2D transformBy( Matrix2D mat2d ) {
		this.copyFrom( multiply(this, mat2d) );
		return this;
	}

	public MLPoint transformPoint( MLPoint point ) {
		return Matrix2D.multiply( point, this );
	}

	public MLRect transformRect( MLRect rect ) {
		return Matrix2D.multiply( rect, this );
	}

	public Matrix2D translate( float tx, float ty ) {
		Matrix2D translateMatrix = new Matrix2D( TransformType.Translate, tx, ty );
		return multiply( this, translateMatrix );
	}

	public Matrix2D translateBy( float tx, float ty ) {
		this.copyFrom( translate(tx, ty) );
		return this;
	}

	/**
	 * Non-static inner class, so creating one outside decompose requires an enclosing Matrix2D
	 * instance.
	 */
	public class Transform2D {
		public float translateX, translateY;

		public float scaleX, scaleY;

		public float rotation;

		public float skewX, skewY;

		/**
		 * The default holds the neutral transform: no translation, unit scale, and no rotation or
		 * skew.
		 */
		public Transform2D() {
			translateX = 0f;
			translateY = 0f;
			
			scaleX = 1f;
			scaleY = 1f;
			
			rotation = 0f;
			
			skewX = 0f;
			skewY = 0f;
		}

		public Transform2D(float tx, float ty, float sx, float sy, float rotation, float skewX, float skewY) {
			translateX = 0f;
			translateY = 0f;
			
			scaleX = 1f;
			scaleY = 1f;
			
			this.rotation = 0f;
			
			this.skewX = 0f;
			this.skewY = 0f;

			translateX = tx;
			translateY = ty;
			
			scaleX = sx;
			scaleY = sy;
			
			this.rotation = rotation;
			
			this.skewX = skewX;
			this.skewY = skewY;
		}
	}

	/**
	 * The TransformType constructor does not handle Rotate, so it leaves the identity for it.
	 */
	public enum TransformType {

		Translate, Rotate, Scale

	}
}
