/*
 * Loads every category once, through a new DatabaseHelper, when constructed. getCategories hands
 * back that same collection, so later database changes are not seen.
 */
package com.velratro.getrealviewslikestiktok;

import android.content.Context;

import com.velratro.getrealviewslikestiktok.database.DatabaseHelper;
import com.velratro.getrealviewslikestiktok.models.Category;

import java.util.Collection;

public class CategoryUtils {
    private Collection<Category> categories;
    private DatabaseHelper databaseHelper;

    public CategoryUtils(Context context){
        databaseHelper = new DatabaseHelper(context);
        categories = databaseHelper.getAllCategories();
    }

    public Collection<Category> getCategories(){
        return categories;
    }
}
