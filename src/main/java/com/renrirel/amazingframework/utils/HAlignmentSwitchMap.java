/*
 * Lookup table that gives each HAlignment constant, indexed by its ordinal, a fixed number: 1 for
 * Left, 2 for Center, 3 for Right.
 */
package com.renrirel.amazingframework.utils;

final class HAlignmentSwitchMap {

	  static final int[] map = new int[HAlignment.values().length];  
	  static {
	    try {
	      // Each entry has its own catch, so a constant missing at run time leaves its slot at 0
	      // without stopping the other assignments.
	      map[HAlignment.Left.ordinal()] = 1;
	    } catch (NoSuchFieldError ex) { }
	    try {
	      map[HAlignment.Center.ordinal()] = 2;
	    } catch (NoSuchFieldError ex) { }
	    try {
	      map[HAlignment.Right.ordinal()] = 3;
	    } catch (NoSuchFieldError ex) { }
	  }
	        
}
