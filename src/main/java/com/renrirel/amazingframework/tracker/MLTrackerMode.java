/*
 * Names the tracker's result mode and maps the engine's numeric result code to it.
 */
package com.renrirel.amazingframework.tracker;

public enum MLTrackerMode {
	None, Face, Object;

	/**
	 * Code 1 maps to Face and 16 to Object; every other value, including 0, maps to None.
	 */
	public static MLTrackerMode getTrackerMode(int value) {
		MLTrackerMode mode;
		switch (value) {
		case 1: // 人脸识别结果
			mode = Face;
			break;
		case 16: // 目标识别结果
			mode = Object;
			break;
		default:
			mode = None;
			break;
		}
		return mode;
	}

	@Override
	public final String toString() {
		String str = "";
		switch (this) {
		case None:
			str = "None";
			break;
		case Face:
			str = "Face";
			break;
		case Object:
			str = "Object";
			break;
		default:
			str = "";
			break;
		}
		return str;
	}
}
