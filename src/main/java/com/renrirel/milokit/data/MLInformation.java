/*
 * Plain holder for a content item's descriptive metadata, filled from its parsed config.
 */
package com.renrirel.milokit.data;

public class MLInformation {
	public String assetName;
	public String description;
	public String name;
	public String thumb;
	public String type;
	public String uuid;
}
