/*
 * Binds sticker data to the generic content model with the type fixed to STICKER.
 */
package com.renrirel.milokit.data.sticker;

import com.renrirel.milokit.data.ContentType;
import com.renrirel.milokit.data.MLContentModel;

public class MLStickerModel extends MLContentModel {

	public MLStickerModel(MLStickerData data,boolean isStore) {
		super(ContentType.STICKER,data,isStore);
	}
}
