/*
 * Declares an empty public class with no fields or methods.
 */
package com.renrirel.amazingframework.tracker;

public class MLTrackerFaceDistanceDetector {
}
