/*
 * Mirror modes that produce a Matrix2D, either the bare flip or the flip followed by a shift back
 * into the positive size area.
 */
package com.renrirel.amazingframework.utils;

import com.renrirel.amazingframework.utils.Matrix2D.TransformType;

public enum SpaceMirror {

	None,
    Horizontal,
    Vertical,
    HorizontalAndVertical;

	
    /**
     * Flips first and then translates by the flipped extent, so content stays within 0..width and
     * 0..height; for Horizontal with width 100, x = 0 maps to 100 and x = 100 maps to 0.
     */
    public final Matrix2D calculateTransform( MLSize size ) {
    	// None matches no case, so the two identity matrices multiply to the identity.
    	Matrix2D transMat = new Matrix2D();
    	Matrix2D mirrorMat = new Matrix2D();
    	
        switch ( this ) {
        	case Horizontal:
        		mirrorMat = new Matrix2D( TransformType.Scale, -1.0f, 1.0f );
        		transMat = new Matrix2D( TransformType.Translate, size.width, 0.0f );
        		break;
        	case Vertical:
        		mirrorMat = new Matrix2D( TransformType.Scale, 1.0f, -1.0f );
        		transMat = new Matrix2D( TransformType.Translate, 0.0f, size.height );
        		break;
        	case HorizontalAndVertical:
        		mirrorMat = new Matrix2D( TransformType.Scale, -1.0f, -1.0f );
        		transMat = new Matrix2D( TransformType.Translate, size.width, size.height );
        		break;
        }
        
        return Matrix2D.multiply( mirrorMat, transMat );                	
    }
    
    /**
     * Returns only the flip with no shift, so flipped content lies in negative coordinates.
     */
    public final Matrix2D getMatrix() {
    	Matrix2D mat = new Matrix2D();
    	
        switch ( this ) {
        	case Horizontal:
        		mat = new Matrix2D( TransformType.Scale, -1.0f, 1.0f );
        		break;
        	case Vertical:
        		mat = new Matrix2D( TransformType.Scale, 1.0f, -1.0f );
        		break;
        	case HorizontalAndVertical:
        		mat = new Matrix2D( TransformType.Scale, -1.0f, -1.0f );
        		break;
        }
        
        return mat;                	
    }
	
}
