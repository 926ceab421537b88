/*
 * The horizontal placement choices for fitting one rectangle inside another.
 */
package com.renrirel.amazingframework.utils;

public enum HAlignment {

	Left,
	Center,
	Right

}
