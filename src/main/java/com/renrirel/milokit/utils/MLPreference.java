/*
 * Typed access to one private SharedPreferences file named MLPreference, plus the key names stored
 * in it. Every method reopens the file through the stored Context, so separate instances read the
 * same stored data. Getters fall back to the given default when the key is missing or reading
 * throws, such as when the stored value has another type. Lists are stored as JSON array text and
 * read back as strings.
 */
package com.renrirel.milokit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MLPreference {

    /**
     * The strings themselves are the stored keys, so changing one loses whatever was saved under
     * the old name.
     */
    public static final String FIRST_RUN = "FIRST_RUN_v2_3";
    public static final String NEW_CONTENT = "NEW_CONTENT_v2_3";
    public static final String STORE_VERSION = "STORE_VERSION_v2_3";

    public static final String CHECK_MAIN_COMBO = "CHECK_MAIN_COMBO";
    public static final String CHECK_MAIN_FILTER = "CHECK_MAIN_FILTER";
    public static final String CHECK_MAIN_CONTENTS = "CHECK_MAIN_CONTENTS";
    public static final String CHECK_EDIT_COMBO = "CHECK_EDIT_COMBO";
    public static final String CHECK_EDIT_FILTER = "CHECK_EDIT_FILTER";
    public static final String CHECK_EDIT_CONTENTS = "CHECK_EDIT_CONTENTS";
    public static final String CHECK_MAIN_TIP = "CHECK_MAIN_TIP";
    public static final String CHECK_MOBILE_DATA = "CHECK_MOBILE_DATA";
    public static final String NEED_FIRST_CONTENT = "NEED_FIRST_CONTENT";

    public static final String LIMITED_VERSION = "LIMITED_VERSION";
    public static final String LIMITED_CONTENT_JSON_DATA = "LIMITED_CONTENT_JSON_DATA";

    public static final String SHOW_MAIN_BUBBLE_TIP = "SHOW_MAIN_BUBBLE_TIP_v2_3";
    public static final String SHOW_MAIN_RECORD_TIP = "SHOW_MAIN_RECORD_TIP_v2_3";
    public static final String SHOW_MAIN_RECORD_LONG_PRESS_TIP = "SHOW_MAIN_RECORD_LONG_PRESS_TIP_v2_3";
    public static final String SHOW_MAIN_SCREEN_TIP = "SHOW_MAIN_SCREEN_TIP_v2_3";
    public static final String SHOW_MAIN_RECORD_UP_TIP = "SHOW_MAIN_RECORD_UP_TIP_v2_3";

    public static final String MILO_TUTORIAL_FINISH = "MILO_TUTORIAL_FINISH";

    public static final String WX_HEAD_IMG_URL  = "wx_haed_img_url";
    public static final String WX_USER_NICKNAME = "wx_user_nickname";
    public static final String WB_NAME_URL = "wb_name_url";
    public static final String WB_PROFILE_IMAGE_URL = "wb_profile_iamge_url";

    private final String tag = "MLPreference";
    private Context context = null;

    public MLPreference(Context context) {
        this.context = context;
    }

    /**
     * Sentinel list returned when a list key is missing or unreadable: one element, "Not Key",
     * rather than an empty list.
     */
    private static ArrayList getDefaultList(){
        ArrayList arrayList = new ArrayList();
        arrayList.add("Not Key");
        return arrayList;
    }

    /**
     * Any exception while reading, such as a ClassCastException when the key holds an int, returns
     * defaultValue; the boolean and int overloads work the same way.
     */
    public String getValue(String key, String defaultValue){

        SharedPreferences pref = context.getSharedPreferences("MLPreference", Context.MODE_PRIVATE);
        String value = defaultValue;

        try{
            value = pref.getString(key, defaultValue);
        } catch (Exception e){

        }

        return value;
    }

    public boolean getValue(String key, boolean defaultValue){

        SharedPreferences pref = context.getSharedPreferences("MLPreference", Context.MODE_PRIVATE);
        boolean value = defaultValue;

        try{
            value = pref.getBoolean(key, defaultValue);
        } catch (Exception e){

        }

        return value;
    }

    public int getValue(String key, int defaultValue){

        SharedPreferences pref = context.getSharedPreferences("MLPreference", Context.MODE_PRIVATE);
        int value = defaultValue;

        try{
            value = pref.getInt(key, defaultValue);
        } catch (Exception e){

        }

        return value;
    }

    /**
     * Example: stored text ["a","b"] returns a list of "a" and "b"; each element is read with
     * getString.
     */
    public ArrayList getArrayList(String key){
        SharedPreferences pref = context.getSharedPreferences("MLPreference", Context.MODE_PRIVATE);

        ArrayList arrayList = new ArrayList();
        String json = pref.getString(key, "Not Key");

        // matches() compares as a regular expression, but this pattern has no special characters,
        // so it acts as an exact match; a stored string of exactly Not Key also gets the default
        // list.
        if (json.matches("Not Key")) {
            arrayList = getDefaultList();
        } else {
            try {
                JSONArray arr = new JSONArray(json);
                for (int i = 0; i < arr.length(); i++) {
                    arrayList.add(arr.getString(i));
                }
            } catch (JSONException e) {
                arrayList = getDefaultList();
            }
        }

        return arrayList;
    }

    /**
     * commit() writes synchronously before returning; the boolean and int overloads and removeKey
     * do the same.
     */
    public void put(String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("MLPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void put(String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("MLPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void put(String key, int value) {
        SharedPreferences pref = context.getSharedPreferences("MLPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Stores the list as JSON array text that getArrayList can read back.
     */
    public void putArray(String key, ArrayList list) {
        SharedPreferences pref = context.getSharedPreferences("MLPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        JSONArray jsArray = new JSONArray(list);
        editor.remove(key);
        editor.putString(key, jsArray.toString());
        // Unlike the other writers, apply() saves asynchronously, so the disk write may finish
        // after this returns, though reads through SharedPreferences see the new value at once.
        editor.apply();
    }

    public void removeKey(String key) {
        SharedPreferences pref = context.getSharedPreferences("MLPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.commit();
    }
}
