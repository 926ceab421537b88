/*
 * Kinds of filter model; only REGULAR is built and matched here.
 */
package com.renrirel.milokit.filter;

//com.renrirel.milokit.filter.MLFilterType
public enum MLFilterType {
	REGULAR,
	SMART,
	ALL
}
