/*
 * Loads a sticker's config.xml and exposes its image, thumbnail and layout data. Every path is
 * built from the theme, the first two characters of the asset name as a folder, and the asset name
 * itself. The root is the app's files directory for store items and contents/ in the assets
 * otherwise. The constructor fills the inherited info, imageName, animations and imageVisible
 * fields along with its own fields. getImage and getReflectedImage later resolve imageName through
 * makeBitmapName and pass the path to MLBitmap.
 */
package com.renrirel.milokit.data.sticker;

import android.content.Context;
import android.graphics.Bitmap;

import com.renrirel.milokit.data.ContentData;
import com.renrirel.milokit.data.ContentType;
import com.renrirel.milokit.data.MLInformation;
import com.renrirel.milokit.utils.MLBitmap;
import com.renrirel.milokit.utils.MLPlaceInfo;
import com.renrirel.milokit.utils.MLXMLPullParserHandler;
import com.renrirel.milokit.utils.MLXMLPullParserHandler.XMl_TYPE;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MLStickerData extends ContentData {

	public boolean trackable;
	
	public MLPlaceInfo placeInfo; 
	public MLTransformInfo transformInfo;
	/**
	 * Null for a plain sticker; isBubbleSticker tests exactly this.
	 */
	public MLBubbleInfo bubbleInfo;
	public boolean isMaskContent=false;

	/**
	 * assetName needs at least two characters, or substring(0, 2) throws
	 * StringIndexOutOfBoundsException, which the IOException handler does not catch. If the file
	 * cannot be opened, the trace is printed and the parsed fields keep their defaults.
	 */
	public MLStickerData(Context context, String assetName, String themeID,boolean isStore) {
		super(context,ContentType.STICKER,themeID);
		
		// mask contents are marked by the "05" prefix
		if(assetName.startsWith("05"))
			isMaskContent = true;
			
		this.context = context;
		this.info = new MLInformation();

		this.isStore = isStore;

		info.assetName = assetName;
	
		InputStream xmlStream = null;
		try {
			if(this.isStore)
				xmlStream = new FileInputStream(context.getFilesDir()+"/"+themeID+"/"+this.info.assetName.substring(0, 2)+"/"+assetName+"/"+"config.xml");
			else
				xmlStream = context.getAssets().open(makeAssetName(assetName));
			

			// Unlike the combo loader, this passes a parse type and the theme to the handler.
			MLXMLPullParserHandler handler = new MLXMLPullParserHandler(xmlStream, XMl_TYPE.STICKER, themeID);

			this.info.name = handler.getName();
			this.info.uuid = handler.getUUID();
			this.info.type = handler.getType();
			this.info.thumb = handler.getThumb();
			this.info.description = handler.getDescription();
			
			this.imageName = handler.getImageName();
			this.animations = handler.getAnimations();
			
			this.trackable = handler.isTrackable();
			this.transformInfo = handler.getTransformInfo();
			this.bubbleInfo = handler.getBubbleInfo();
			this.imageVisible = handler.isImageVisible();
			this.placeInfo = handler.getPlaceInfo();

		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Creates a new MLBitmap helper on each call; nothing is cached in this class.
	 */
	@Override
	public Bitmap getImage() {
		MLBitmap mlBitmap = new MLBitmap();
		return mlBitmap.createBitmap(makeBitmapName(this.imageName), context,isStore);
	}
	
	/**
	 * Uses the same path as getImage but asks MLBitmap for the reflected variant.
	 */
	public Bitmap getReflectedImage() {
		MLBitmap mlBitmap = new MLBitmap();
		return mlBitmap.createReflectedBitmap(makeBitmapName(this.imageName), context,isStore);
	}

	public boolean isBubbleSticker() {
		if(this.bubbleInfo != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Only a null check, so a non-null but empty value still counts as having animations.
	 */
	@Override
	public boolean hasAnimations() {
		if(this.animations != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Example: theme t1 and asset 00_000211.scnassets give
	 * contents/t1/00/00_000211.scnassets/config.xml.
	 */
	@Override
	protected String makeAssetName(String assetName) {
		StringBuilder sb = new StringBuilder();
		sb.append("contents/").append(themeID).append("/") 
		.append(assetName.substring(0, 2)).append("/")
		.append(assetName).append("/")
		.append("config.xml");

		return sb.toString();
	}
	
	@Override
	protected String makeBitmapName(String bitmap) {
		String str;
		StringBuilder sb = new StringBuilder();
		
		if(isStore){
			sb.append(context.getFilesDir()+"/"+themeID+"/")
			.append(this.info.assetName.substring(0, 2)).append("/")
			.append(this.info.assetName).append("/")
			.append(bitmap);			
		}
		else
			sb.append("contents/").append(themeID).append("/")
			.append(this.info.assetName.substring(0, 2)).append("/")
			.append(this.info.assetName).append("/")
			.append(bitmap);

		str = sb.toString();
		return str;
	}

	@Override
	public String getThumbPath() {
		String path;
		StringBuilder sb = new StringBuilder();
	
		if(isStore)
			sb.append(context.getFilesDir()+"/"+themeID+"/")
			.append(this.info.assetName.substring(0, 2)).append("/")
			.append(this.info.assetName).append("/")
			.append(this.info.thumb);
		else
			sb.append("file:///android_asset/contents/").append(themeID).append("/")
			.append(this.info.assetName.substring(0, 2)).append("/")
			.append(this.info.assetName).append("/")
			.append(this.info.thumb);
		
		path = sb.toString();
		
		return path;
	}
}
