/*
 * Static logging front end for android.util.Log, gated by one process-wide switch that starts off.
 * Every level helper passes its tag, level and message to print, and the short forms use
 * DEFAULT_TAG. Nothing is written until setLogOn(true) is called.
 */
package com.renvozo.meipaimv.sdk.utils;

import android.util.Log;

public class MPLog {
	public static final String DEFAULT_TAG = "MP_SDK_LOG";
	public static final String TAG = "Debug";
	
	private static boolean logOn = false;
	
	public static final void d(String msg){
		print(DEFAULT_TAG, Log.DEBUG, msg);
	}
	public static final void d(String tag, String msg){
		print(tag, Log.DEBUG, msg);
	}
	
	public static final void e(String msg){
		print(DEFAULT_TAG, Log.ERROR, msg);
	}
	public static final void e(String tag, String msg){
		print(tag, Log.ERROR, msg);
	}
	public static final void e(String tag, String msg, Exception e){
		print(tag, Log.ERROR, msg, e);
	}
	
	public static final void i(String tag, String msg){
		print(tag, Log.INFO, msg);
	}
	
	public static final boolean isLogOn(){
		return logOn;
	}
	
	public static final void print(String tag, int type, String msg){
		if(isLogOn()){
			switch(type){
				// ASSERT writes nothing, and any level value not listed here also produces no
				// output.
				case Log.ASSERT:
					break;
				case Log.DEBUG:
					Log.d(tag, msg);
					break;
				case Log.ERROR:
					Log.e(tag, msg);
					break;
				case Log.INFO:
					Log.i(tag, msg);
					break;
				case Log.VERBOSE:
					Log.v(tag, msg);
					break;
				case Log.WARN:
					Log.w(tag, msg);
					break;
			}
		}
	}
	
	/**
	 * Same level mapping as print above, with the exception passed to Log so its stack trace is
	 * logged too.
	 */
	public static final void print(String tag, int type, String msg, Exception e){
		if(isLogOn()){
			switch(type){
				case Log.ASSERT:
					break;
				case Log.DEBUG:
					Log.d(tag, msg, e);
					break;
				case Log.ERROR:
					Log.e(tag, msg, e);
					break;
				case Log.INFO:
					Log.i(tag, msg, e);
					break;
				case Log.VERBOSE:
					Log.v(tag, msg, e);
					break;
				case Log.WARN:
					Log.w(tag, msg, e);
					break;
			}
		}
	}
	
	/**
	 * Affects all threads and tags at once, since the switch is static.
	 */
	public static final void setLogOn(boolean isLogOn){
		MPLog.logOn = isLogOn;
	}
	
	public static final void w(String msg){
		print(DEFAULT_TAG, Log.WARN, msg);
	}
	public static final void w(String tag, String msg){
		print(tag, Log.WARN, msg);
	}
	public static final void w(String tag, String msg, Exception e){
		print(tag, Log.WARN, msg, e);
	}
}
