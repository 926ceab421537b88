/*
 * Holds one filter's display name, thumbnail file name and numeric id, built by MLFilters.
 */
package com.renrirel.milokit.filter;

//com.renrirel.milokit.filter.FilterEntry
final class FilterEntry {
	String name;
	String fileName;
	int id;

	public FilterEntry(String name, String fileName, int id) {
		this.name = name;
		this.fileName = fileName;
		this.id = id;
	}
}
