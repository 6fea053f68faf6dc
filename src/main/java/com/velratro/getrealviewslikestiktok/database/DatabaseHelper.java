/*
 * Keeps a prebuilt SQLite database of hashtag categories and entries, bundled as a raw resource,
 * in the app's databases folder and answers queries on it. Construction finds the folder, copies
 * the bundled file when none exists, and opens it through SQLiteOpenHelper. A stored version below
 * DB_VERSION reaches onUpgrade, which only raises mNeedUpdate so that updateDataBase can later
 * replace the file with a fresh copy. Read methods open a database from the helper, turn each row
 * into a model object and close it again; the write methods change only the content table.
 */
package com.velratro.getrealviewslikestiktok.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velratro.getrealviewslikestiktok.R;
import com.velratro.getrealviewslikestiktok.models.Category;
import com.velratro.getrealviewslikestiktok.models.Content;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Static, so every instance shares it; each constructor overwrites it with the path for its
     * own context before any file access.
     */
    private static String DB_PATH = "";
    private static String DB_NAME = "hashtags_tiktok.db";
    private SQLiteDatabase mDataBase;
    private final Context mContext;
    /**
     * Set only by onUpgrade and cleared by updateDataBase. It lives on the instance, so the flag
     * is lost along with the helper that saw the upgrade.
     */
    private boolean mNeedUpdate = false;
    private static final int DB_VERSION = 4;


    private static final String TABLE_NAME_CATEGORY = "tbl_hashtag_category";
    private static final String KEY_CATEGORY_ID = "id";

    private static final String TABLE_NAME_CONTENT = "tbl_hashtag_name";
    private static final String KEY_CONTENT_ID = "id";

    private static final String TABLE_CONTENT_CATEGORY_ID = "category";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // From API 17 the data directory comes from ApplicationInfo; older releases use the fixed
        // /data/data layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        else
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        this.mContext = context;
        // When the file exists it is only opened by path; otherwise the bundled copy is written
        // first.
        if (checkDataBase())
            mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        else
            copyDataBase();

        // Opening through SQLiteOpenHelper compares the file's stored version with DB_VERSION and,
        // when it is lower, calls onUpgrade.
        this.getReadableDatabase();
        // No caller closes a helper, so the connection opened directly by path is released here.
        if (mDataBase != null)
            mDataBase.close();
    }

    /**
     * Does nothing unless onUpgrade flagged this instance. The old file is deleted first, so
     * copyDataBase finds no file and copies without its version check.
     */
    public void updateDataBase() throws IOException {
        if (mNeedUpdate) {
            File dbFile = new File(DB_PATH + DB_NAME);
            if (dbFile.exists())
                dbFile.delete();

            copyDataBase();

            mNeedUpdate = false;
        }

    }

    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() {
        // The && short-circuits, so mDataBase is only read when the file exists. When called from
        // the constructor or from updateDataBase, the file is absent at this point.
        if (checkDataBase() && mDataBase.getVersion() >= DB_VERSION)
            return;
        // Opening and then closing through the helper lets SQLiteOpenHelper create the file, then
        // releases every handle before the raw bytes overwrite it.
        this.getReadableDatabase();
        this.close();
        try {
            copyDBFile();
        } catch (IOException mIOException) {
            // An IOException is rethrown as an Error, which is unchecked, so callers are not
            // forced to handle a failed copy.
            throw new Error("ErrorCopyingDataBase");
        }
    }

    // copies the bundled database from the raw resources into the databases folder
    private void copyDBFile() throws IOException {
        InputStream mInput = mContext.getResources().openRawResource(R.raw.hashtags_tiktok);
        OutputStream mOutput = new FileOutputStream(DB_PATH + DB_NAME);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // read returns -1 at the end of the stream, which ends the loop; each pass writes only the
        // bytes actually read, up to 1024.
        while ((mLength = mInput.read(mBuffer)) > 0)
            mOutput.write(mBuffer, 0, mLength);
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    public boolean openDataBase() throws SQLException {
        // Replaces mDataBase with a new read-write handle opened by path, which skips the helper's
        // version check.
        mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        if (mDataBase != null)
            mDataBase.close();

        super.close();

    }

    /**
     * Left empty because the tables come from the bundled file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // No schema change happens here; a higher version only marks the file for replacement by
        // updateDataBase.
        if (newVersion > oldVersion)
            mNeedUpdate = true;
    }

    public List<Category> getAllCategories() {
        List<Category> categoryList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_NAME_CATEGORY + " ORDER BY " + KEY_CATEGORY_ID + " ASC";

        // Columns are read by position, 0 for the id and 1 for the name. An empty table gives an
        // empty list, since moveToFirst returns false.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Category category = new Category();
                int id = cursor.getInt(0);
                category.setId(id);
                category.setCategory_name(cursor.getString(1));
                categoryList.add(category);

            } while (cursor.moveToNext());
        }
        cursor.close();

        // close db connection
        db.close();

        // return category list
        return categoryList;
    }

    public List<Content> getContentByCategoryId(String categoryId) {
        List<Content> contentList = new ArrayList<>();

        // Select the contents of one category
        String selectQuery = "SELECT * FROM " + TABLE_NAME_CONTENT + " WHERE " + TABLE_CONTENT_CATEGORY_ID + "=?" + " ORDER BY " + KEY_CONTENT_ID + " ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        // The id is bound as an argument rather than pasted into the SQL; a null id becomes the
        // text "null" through String.valueOf.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryId)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Content content = new Content();
                // Columns are read by position, so the table must keep id, category, tag name and
                // detail in this order.
                int id = cursor.getInt(0);
                content.setId(id);
                content.setCategory_id(cursor.getString(1));
                content.setTag_name(cursor.getString(2));
                content.setContent(cursor.getString(3));

                contentList.add(content);
                content.setFavorite(false);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // close db connection
        db.close();

        // return content list
        return contentList;
    }

    public ArrayList<Content> getContents() {
        ArrayList<Content> contentList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_NAME_CONTENT  + " ORDER BY " + KEY_CONTENT_ID + " ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Content content = new Content();
                int id = cursor.getInt(0);
                content.setId(id);
                content.setCategory_id(cursor.getString(1));
                content.setTag_name(cursor.getString(2));
                content.setContent(cursor.getString(3));

                contentList.add(content);
                content.setFavorite(false);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // close db connection
        db.close();

        // return content list
        return contentList;
    }

    public ArrayList<Content> getContentsByIdArray(ArrayList<Integer> arrayList) {
        ArrayList<Content> contentList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        String selectQuery ;

        for (int i: arrayList) {
            // Select the content with this id
            selectQuery = "SELECT * FROM " + TABLE_NAME_CONTENT + " WHERE " +  KEY_CONTENT_ID + "=" + i + " ORDER BY " + KEY_CONTENT_ID + " ASC";

            // Runs one query per id, so results follow the list's order. An id with no row adds
            // nothing, a repeated id adds its row again, and an empty list returns an empty list.
            cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Content content = new Content();
                    int id = cursor.getInt(0);
                    content.setId(id);
                    content.setCategory_id(cursor.getString(1));
                    content.setTag_name(cursor.getString(2));
                    content.setContent(cursor.getString(3));

                    contentList.add(content);
                    content.setFavorite(false);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // close db connection
        db.close();

        // return content list
        return contentList;
    }

    public Content insertMyHashtags(Content content){

        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();

// Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(TABLE_CONTENT_CATEGORY_ID, content.getCategory_id());
        values.put("tag_name", content.getTag_name());
        values.put("tag_name_detail", content.getContent());

// Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert(TABLE_NAME_CONTENT, null, values);
        content.setId((int) newRowId );

        db.close();

        return content;
    }

    public int deleteEntry(String id){
// Define 'where' part of query.
        String selection = KEY_CONTENT_ID + "=?";
// Specify arguments in placeholder order.
        String[] selectionArgs = {id};
// Issue SQL statement.
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows matched, or 0 when the id is unknown.
        return db.delete(TABLE_NAME_CONTENT, selection, selectionArgs);
    }

    public Content modifyMyHashtags(Content content){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id column is set to the same value it is matched on, so it stays unchanged.
        values.put(KEY_CONTENT_ID, content.getId());
        values.put(TABLE_CONTENT_CATEGORY_ID, content.getCategory_id());
        values.put("tag_name", content.getTag_name());
        values.put("tag_name_detail", content.getContent());

// Which row to update, based on the ID
        String selection = KEY_CONTENT_ID + "=?" ;
        String[] selectionArgs = { String.valueOf(content.getId())};

        // The count of updated rows is not checked, and the passed object is returned whether or
        // not a row matched.
        db.update(TABLE_NAME_CONTENT, values, selection,
                selectionArgs);

        db.close();

        return content;
    }
}
