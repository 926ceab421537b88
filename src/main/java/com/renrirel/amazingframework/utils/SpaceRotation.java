/*
 * Quarter-turn rotation modes that produce a Matrix2D, either the bare rotation or the rotation
 * followed by a shift that moves the rotated size back to the origin. The angles are computed in
 * float radians, so the cosines and sines carry tiny rounding errors instead of being exactly 0 or
 * ±1.
 */
package com.renrirel.amazingframework.utils;

import com.renrirel.amazingframework.utils.Matrix2D.TransformType;

public enum SpaceRotation {

	None,
    Angle90,
    Angle180,
    Angle270;


    /**
     * Rotates first and then translates; for Angle90 and Angle270 the result spans height by width
     * because the axes swap. None matches no case and returns the identity.
     */
    public final Matrix2D calculateTransform( MLSize size ) {
    	
    	Matrix2D transMat = new Matrix2D();
    	Matrix2D rotateMat = new Matrix2D();
    	
        switch ( this ) {
        	// This rotation sends (x, y) to (-y, x), so adding height in x maps (0, 0) to (height,
        	// 0) and (width, height) to about (0, width).
        	case Angle90:
                rotateMat = new Matrix2D( 3.14159265359f * 0.5f, false );        		
                transMat = new Matrix2D( TransformType.Translate, size.height, 0.0f );
        		break;
        	case Angle180:
                rotateMat = new Matrix2D( 3.14159265359f, false );        		
                // A 180° rotation negates both axes, so x is shifted by the width and y by the height.
                transMat = new Matrix2D( TransformType.Translate, size.width, size.height );
        		break;
        	// The -90 degree rotation sends (x, y) to (y, -x), so adding width in y maps (0, 0) to
        	// (0, width) and (width, height) to about (height, 0).
        	case Angle270:
                rotateMat = new Matrix2D( 3.14159265359f * -0.5f, false );        		
                transMat = new Matrix2D( TransformType.Translate, 0.0f, size.width );
        		break;
        }
        
        return Matrix2D.multiply( rotateMat, transMat );          	
    }

    public final Matrix2D getMatrix() {
    	
    	Matrix2D mat = new Matrix2D();
    	    	
        switch ( this ) {
        	case Angle90:
                mat = new Matrix2D( 3.14159265359f * 0.5f, false );        		
        		break;
        	case Angle180:
                mat = new Matrix2D( 3.14159265359f, false );        		
        		break;
        	case Angle270:
                mat = new Matrix2D( 3.14159265359f * -0.5f, false );        		
        		break;
        }
        
        return mat;          	
    }
    
    /**
     * Uses the opposite angle from getMatrix for Angle90 and Angle270, which is the inverse of
     * each of those turns; Angle180 is its own inverse and is unchanged.
     */
    public final Matrix2D getYUpMatrix() {
    	
    	Matrix2D mat = new Matrix2D();
    	    	
        switch ( this ) {
        	case Angle90:
                mat = new Matrix2D( 3.14159265359f * -0.5f, false );        		
        		break;
        	case Angle180:
                mat = new Matrix2D( 3.14159265359f, false );        		
        		break;
        	case Angle270:
                mat = new Matrix2D( 3.14159265359f * 0.5f, false );        		
        		break;
        }
        
        return mat;          	
    }
    
}
