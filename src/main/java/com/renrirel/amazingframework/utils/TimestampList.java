/*
 * LinkedList tied to an FPS object, which starts with one boxed System.nanoTime reading taken at
 * construction.
 */
package com.renrirel.amazingframework.utils;

import java.util.LinkedList;

final class TimestampList extends LinkedList<Object> {

	final FPS fps;
	
	TimestampList(FPS fps) {
		super();
		this.fps = fps;
		this.add(Long.valueOf(System.nanoTime()));
	}

}
