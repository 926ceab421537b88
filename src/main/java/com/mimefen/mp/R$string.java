package com.mimefen.mp;

public final class R$string
{
	/**
	 * Generated resource id for the app name string.
	 */
	public static int app_name=0x7f030000;
}
