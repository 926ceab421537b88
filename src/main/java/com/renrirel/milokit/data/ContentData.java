/*
 * Abstract base for theme content items. It holds the shared public metadata and the Context, and
 * subclasses supply the thumbnail path, bitmap loading, the animation check and asset path
 * building.
 */
package com.renrirel.milokit.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.renrirel.milokit.animation.MLAnimations;

public abstract class ContentData {
	/**
	 * Path pieces that subclasses join to build asset and store paths.
	 */
	protected final String CONTENTS = "contents";
	protected final String CONFIG = "config.xml";
	protected final String SLASH = "/";
	public String themeID;
	public MLInformation info;
	public boolean isStore;
	public String imageName;
	public boolean imageVisible;
	public ContentType type;
	public MLAnimations animations;
	protected Context context;

	public ContentData(Context context, ContentType type, String themeID) {
		this.context = context;
		this.type = type;
		this.themeID = themeID;
	}

	public abstract String getThumbPath();

	public abstract Bitmap getImage();

	public abstract boolean hasAnimations();

	protected abstract String makeAssetName(String assetName);

	protected abstract String makeBitmapName(String assetName);
}
