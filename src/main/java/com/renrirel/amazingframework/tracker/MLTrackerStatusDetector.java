/*
 * Empty class with no fields or methods.
 */
package com.renrirel.amazingframework.tracker;

public class MLTrackerStatusDetector {
	
}
