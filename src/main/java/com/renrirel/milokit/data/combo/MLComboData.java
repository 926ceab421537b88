/*
 * Loads a combo definition from its config.xml and copies the parsed fields into public members.
 * The file comes from app-private storage when isStore is set, or from the bundled assets
 * otherwise. All parsing happens in the constructor, so the other methods only read those members.
 * toContentData turns the stored part names into sticker or accessory objects, and each of those
 * parses its own config. getThumbPath builds the thumbnail path under the same root and theme, but
 * it uses the parsed uuid as the folder.
 */
package com.renrirel.milokit.data.combo;

import android.content.Context;

import com.renrirel.amazingframework.tracker.MLExpressionType;
import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.data.MLInformation;
import com.renrirel.milokit.data.accessory.MLAccessoryData;
import com.renrirel.milokit.data.sticker.MLStickerData;
import com.renrirel.milokit.utils.MLXMLPullParserHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MLComboData {

	/**
	 * Kept for the later getThumbPath and toContentData calls, which need the files directory and
	 * pass the context on to each child object.
	 */
	private Context context;
	
	public MLExpressionType mainTrigger;
	public MLInformation info;

	/**
	 * Raw list from the parser; toContentData iterates it as strings, so an element of any other
	 * type fails there with a ClassCastException.
	 */
	public ArrayList stickerNames;
	
	/**
	 * Part names; null or empty means the part is absent, and toContentData skips it.
	 */
	public String hatName;
	public String eyeName;
	public String noseName;
	public String style;
	public String foreGroundName;
	public int filterID;
	
	public boolean isStore;
	public String themeID;
	
	/**
	 * If opening the file throws IOException, the stack trace is printed and every parsed field
	 * stays null or zero; only themeID, isStore and info.assetName are set. For example, with
	 * theme t1 and asset cb_000000.scnassets, a bundled config is read from
	 * contents/t1/cb/cb_000000.scnassets/config.xml.
	 */
	public MLComboData(Context context, String assetName,String themeID,boolean isStore) {
		this.context = context;
		this.themeID = themeID;
		
		// Created before the try block, so info is never null even when loading fails.
		this.info = new MLInformation();
		this.isStore = isStore;
		
		info.assetName = assetName;
		InputStream xmlStream;
		try {
			if(isStore)
				xmlStream = new FileInputStream(context.getFilesDir()+"/"+themeID+"/"+"cb"+"/"+assetName+"/"+"config.xml");
			else
				xmlStream = context.getAssets().open("contents/"+this.themeID+"/cb/"+assetName+"/config.xml");
			
			MLXMLPullParserHandler handler = new MLXMLPullParserHandler(xmlStream);

			this.info.name = handler.getName();
			this.info.uuid = handler.getUUID();
			this.info.type = handler.getType();
			this.info.thumb = handler.getThumb();
			this.info.description = handler.getDescription();

			this.stickerNames = handler.getStickerNames();
			this.hatName = handler.getHatName();
			this.eyeName = handler.getEyeName();
			this.noseName = handler.getNoseName();
			this.style = handler.getStyleName();
			this.foreGroundName = handler.getForegroundName();
			this.mainTrigger = handler.getMainTrigger();
			this.filterID = handler.getFilterID();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String getThumbPath(){
		StringBuilder sb = new StringBuilder();
		
		String lang = "_cn.png";
		
		// the result is not stored, so the thumb name stays unchanged
		info.thumb.replace(".png", lang);
		if(isStore)
			sb.append(context.getFilesDir()+"/"+themeID+"/cb/").append(info.uuid).append("/").append(info.thumb);
		else
			sb.append("file:///android_asset/contents/").append(themeID).append("/cb/").append(info.uuid).append("/").append(info.thumb);
		
		return sb.toString();
	}
	
	/**
	 * Adds the hat, eye, nose and foreground names first, then each sticker name in list order,
	 * and builds one child per name in that sequence. Every child constructor opens and parses its
	 * own config, so this call does file I/O for each item.
	 */
	public MLContentData toContentData(){
		MLContentData contentData = new MLContentData();
		ArrayList<String> contents = new ArrayList<String>();
		
		if(hatName != null && !hatName.equals(""))
			contents.add(hatName);
		if(eyeName != null && !eyeName.equals(""))
			contents.add(eyeName);
		if(noseName != null && !noseName.equals(""))
			contents.add(noseName);
		if(foreGroundName != null && !foreGroundName.equals(""))
			contents.add(foreGroundName);
		// Null when the config had no stickers or the load failed.
		if(stickerNames != null){
			for(String str : (ArrayList<String>)stickerNames){
				contents.add(str);
			}
		}

		for(String str : contents){
			// Names shorter than two characters are skipped; the child constructors take
			// substring(0, 2) as their folder and would throw on them.
			if(str.length() > 1){
				// "00", "04" and "05" prefixes are stickers, everything else is an accessory
				if(str.startsWith("00") || str.startsWith("05"))
					contentData.addItem(new MLStickerData(context, str,themeID, isStore));
				else if(str.startsWith("04"))
					contentData.addItem(new MLStickerData(context, str,themeID, isStore));
				else
					contentData.addItem(new MLAccessoryData(context, str,themeID, isStore));
			}
		}

		return contentData;
	}
}
