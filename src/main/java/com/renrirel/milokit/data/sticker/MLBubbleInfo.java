/*
 * Holds a speech bubble's frame, colour, font, text and direction; only frame is allocated up
 * front.
 */
package com.renrirel.milokit.data.sticker;

import com.renrirel.amazingframework.utils.MLRect;
import com.renrirel.milokit.utils.MLDirection;

public class MLBubbleInfo {
	public MLRect frame;
	public String color;
	public String font;
	public String text;
	public MLDirection direction;

	public MLBubbleInfo(){
		frame = new MLRect();
	}
}
