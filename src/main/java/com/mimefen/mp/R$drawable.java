package com.mimefen.mp;

public final class R$drawable
{
	/**
	 * Generated resource id for the launcher icon.
	 */
	public static int ic_launcher=0x7f020000;
}
