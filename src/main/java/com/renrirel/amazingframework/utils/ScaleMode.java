/*
 * Modes for fitting content into a target size, with a check for whether a mode keeps the aspect
 * ratio and a display name for each mode.
 */
package com.renrirel.amazingframework.utils;

public enum ScaleMode {
	
	None,
    AspectFillInside,
    AspectFillOutside,
    AspectFillWidth,
    AspectFillHeight,
    StretchFill;

    /**
     * True for the four AspectFill modes; None and StretchFill match no case and stay false.
     */
    public final boolean keepAspectRatio() {
        boolean ret = false;
        switch (this) {
        	case AspectFillInside:
        	case AspectFillOutside:
        	case AspectFillWidth:
        	case AspectFillHeight:
        		ret = true;
        }
        return ret;    	
    }

    /**
     * None and StretchFill match no case and return the empty string.
     */
    public final String toString() {
    	String str = "";
        switch (this) {
        	case AspectFillInside: str = "AspectFillInside"; break;
        	case AspectFillOutside: str = "AspectFillOutside"; break;
        	case AspectFillWidth: str = "AspectFillWidth"; break;
        	case AspectFillHeight: str = "AspectFillHeight"; break;
        }
        return str;    	
    }
    
}
