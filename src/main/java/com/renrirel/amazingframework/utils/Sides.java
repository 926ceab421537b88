package com.renrirel.amazingframework.utils;

public class Sides {

	private int mask = 0x0000;
	
	public Sides(Side ...sides) {
		for (Side side : sides) {
			mask |= side.getValue();
		}
	}
	
    public boolean contains(Side side)
    {
        int value = side.getValue();
        // The check is > 0 rather than != 0, so a sign-bit-only mask would not match. No defined
        // side uses that bit.
        return (this.mask & value) > 0;
    }
}
