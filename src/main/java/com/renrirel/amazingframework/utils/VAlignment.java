/*
 * Vertical alignment modes with a fractional position and a display name.
 */
package com.renrirel.amazingframework.utils;

public enum VAlignment {

	Top,
    Center,
    Bottom;
	
    /**
     * Fraction of the vertical extent measured from the top: 0 for Top, 0.5 for Center and 1 for
     * Bottom.
     */
    public final float ratio() {
        float ratio = 0f;
        switch (this) {
        	case Top: break;
        	case Center: ratio = 0.5f; break;
        	case Bottom: ratio = 1.0f; break;
        }
        return ratio;    	
    }

    public final String toString() {
    	String str = "";
        switch (this) {
        	case Top: str = "Top"; break;
        	case Center: str = "Center"; break;
        	case Bottom: str = "Bottom"; break;
        }
        return str;    	
    }
    
}
