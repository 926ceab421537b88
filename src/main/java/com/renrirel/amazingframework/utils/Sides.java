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
        // The check is != 0 rather than > 0, so a result with the sign bit set (such as All) still
        // matches.
        return (this.mask & value) != 0;
    }
}
