package com.renrirel.milo.filterview.view;

import com.renrirel.milokit.utils.MLBeautifyLevels;

/**
 * Deferred call that does for one beautify level, built from type and value, what a tap on its
 * option does: Beautify.applyLevel highlights it and Beautify.saveLevel applies it.
 */
final class BeautifyTask implements Runnable
{
	final Beautify beautify;
	final int type;
	final int value;

	BeautifyTask(Beautify beautify, int type, int value)
	{
		this.beautify = beautify;
		this.type = type;
		this.value = value;
	}

	@Override
	public final void run()
	{
		// The level object is created at run time, not when the task is built.
		beautify.applyLevel(new MLBeautifyLevels.MLBeautifyLevel(type, value));
		beautify.saveLevel(new MLBeautifyLevels.MLBeautifyLevel(type, value));
	}
}
