/*
 * Holds the integer resource identifier of the launcher icon drawable.
 */
package com.renrirel.amazingframework;

public final class R$drawable
{
	public static final int ic_launcher = 0x7f02009b;
}
