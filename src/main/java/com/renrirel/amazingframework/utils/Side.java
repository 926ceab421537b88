/*
 * Bit flags for sides, which Sides ORs together into a mask.
 */
package com.renrirel.amazingframework.utils;

public enum Side {
	
	Left(0x0001), 
	Right(0x0002), 
	Inner(0x0004), 
	Outer(0x0008),
	/**
	 * All sets every bit, so its int value is -1 and it overlaps every other flag.
	 */
	All(0xFFFFFFFF);

    private int value;

    Side(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
    
}
