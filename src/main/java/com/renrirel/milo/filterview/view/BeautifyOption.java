/*
 * Holds one beautify option's index and display name, tied to the Beautify it belongs to.
 */
package com.renrirel.milo.filterview.view;

/**
 * Represents a beautify option
 */
final class BeautifyOption
{
	final Beautify beautify;
	public int index;
	public String name;

	public BeautifyOption(Beautify beautify, int index, String name)
	{
		this.beautify = beautify;
		this.index = index;
		this.name = name;
	}

}
