/*
 * Keeps an SQLite table named contents, with one row per theme: its theme_id and a flag saying
 * whether it is store content. When the table is first created, or upgraded from a version below
 * 31, it is rebuilt and seeded with the four ids in themeIds. getThemeList turns the rows into
 * ThemeModel objects, newest row id first. For store rows it also registers stickers in
 * MLForegroundDataPool as a side effect. insertTheme adds a single store row, and refreshTable
 * rewrites the whole table from a list of models.
 */
package com.renrirel.milo.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renrirel.milo.model.theme.ThemeModel;
import com.renrirel.milokit.data.sticker.MLStickerData;
import com.renrirel.milokit.foreground.MLForegroundDataPool;

import java.util.ArrayList;

public class ContentDB extends SQLiteOpenHelper {
    /**
     * Seeded in array order, so the last entry gets the highest id and is listed first by
     * getThemeList.
     */
    private final String[] themeIds = {"th_000017", "th_000003", "th_000027", "th_000026"};
    private Context context;
    private String logTag = "ContentDB";

    public ContentDB(Context context){
        // Schema version 31. A database that is older passes through onUpgrade, which rebuilds the
        // table.
        super(context, "content.db", null, 31);
        this.context = context;
    }

    private static void dropContentsTable(SQLiteDatabase db){
        try {
            // Only IllegalStateException is caught. Exceptions of other types thrown by execSQL
            // propagate to the caller.
            db.execSQL("DROP TABLE contents;");
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    private static void createContentsTable(SQLiteDatabase db){
        try {
            // theme_id is UNIQUE, so inserting an id that already exists makes db.insert fail and
            // return -1 rather than throw. Rows that omit is_store_content default to 0.
            db.execSQL("CREATE TABLE IF NOT EXISTS contents"+
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                    "theme_id TEXT UNIQUE ,"+
                    "is_store_content INTEGER DEFAULT 0);");
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    public void firstInit(SQLiteDatabase db){
        ContentValues values = new ContentValues();
        for(String theme_id : themeIds){
            // A single ContentValues is reused, so it is cleared for each id. is_store_content is
            // left to its default of 0.
            values.clear();
            values.put("theme_id", theme_id);
            db.insert("contents", null, values);
        }
    }

    public ArrayList getThemeList(){
        SQLiteDatabase db = getReadableDatabase();
        ArrayList list = new ArrayList();
        // Columns are read by position: 1 is theme_id and 2 is is_store_content. The descending id
        // order decides the theme index that ThemeManager uses as the category.
        Cursor cursor = db.rawQuery("SELECT * FROM contents ORDER BY id DESC", null);
        if(cursor.moveToFirst()) {
            do {
                // Only a flag of 1 marks a store theme. Such a row builds its model with the extra
                // true argument and pushes each foreground name into the shared pool as an
                // MLStickerData.
                if (cursor.getInt(2) == 1) {
                    ThemeModel model = new ThemeModel(context, cursor.getString(1), true);
                    list.add(model);
                    for (Object foregroundName : model.getForegroundNames()) {
                        String name = (String) foregroundName;
                        MLStickerData sticker = new MLStickerData(context, name, model.getID(),true);
                        MLForegroundDataPool.getInstance(context).insertData(sticker);
                    }
                } else {
                    list.add(new ThemeModel(context, cursor.getString(1)));
                }
                Log.d(logTag, "Theme id: "+cursor.getString(1)+" is store: "+cursor.getString(2));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void insertTheme(String themeId){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("theme_id", themeId);
        // ContentValues stores the Boolean true as 1, which matches the getInt(2) == 1 check in
        // getThemeList.
        values.put("is_store_content", true);
        db.insert("contents",null,values);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(logTag, "onCreate - SQLlite");
        createContentsTable(db);
        firstInit(db);
    }

    /**
     * Recreates the contents table when the old version is under 31.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards every stored row, including store themes added through
        // insertTheme. Only the four seed ids come back.
        if(oldVersion < 31){
            Log.d(logTag, "Update DB - oldVersion: "+oldVersion+" newVersion: "+newVersion);
            dropContentsTable(db);
            createContentsTable(db);
            firstInit(db);
        }
    }

    /**
     * Rewrites the table from the given models in list order, each row keeping the model's store
     * flag. The helper's database is closed when this returns.
     */
    public void refreshTable(ArrayList data){
        SQLiteDatabase db = getWritableDatabase();
        // The table is dropped and recreated before the inserts, so no old rows remain and new ids
        // rise in list order. The first model therefore comes back last from getThemeList.
        dropContentsTable(db);
        createContentsTable(db);
        ContentValues values = new ContentValues();
        for(Object obj : data){
            values.clear();
            // Every element must be a ThemeModel, or the cast throws ClassCastException.
            ThemeModel model = (ThemeModel) obj;
            values.put("theme_id", model.getID());
            values.put("is_store_content", model.isStore() ? 1 : 0);
            db.insert("contents", null, values);
            Log.d(logTag, model.getID()+" | "+(model.isStore()?1:0));
        }
        db.close();
    }
}
