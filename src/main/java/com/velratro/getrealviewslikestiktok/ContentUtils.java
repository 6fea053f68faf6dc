/*
 * Thin wrapper that gives content queries and edits their own DatabaseHelper; every method
 * forwards directly to it.
 */
package com.velratro.getrealviewslikestiktok;

import android.content.Context;

import com.velratro.getrealviewslikestiktok.database.DatabaseHelper;
import com.velratro.getrealviewslikestiktok.models.Content;

import java.util.ArrayList;
import java.util.Collection;

public class ContentUtils {
    private DatabaseHelper databaseHelper;

    public ContentUtils(Context context){
        this.databaseHelper = new DatabaseHelper(context);
    }

    public Collection<Content> getContentsByCategoryId(String category_id){
        return databaseHelper.getContentByCategoryId(category_id);
    }

    /**
     * Elements must be Integer ids, since the helper unboxes each one; ids with no row are
     * skipped.
     */
    public ArrayList<Content> getContentsByIdArray(ArrayList idArray){
        return databaseHelper.getContentsByIdArray(idArray);
    }

    public ArrayList<Content> getContents(){
        return databaseHelper.getContents();
    }

    /**
     * The returned object carries the new row id, or -1 if the insert failed.
     */
    public Content insertContentItem(Content content){
        return databaseHelper.insertMyHashtags(content);
    }

    public int deleteEntry(String id){
        return databaseHelper.deleteEntry(id);
    }

    public Content modifyEntry(Content content){
        return databaseHelper.modifyMyHashtags(content);
    }
}
