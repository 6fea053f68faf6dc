/*
 * Keeps a list of favorite integer ids in memory and mirrors it to a private app file. The
 * constructor loads the file and logs the ids, each change rewrites the whole file, and queries
 * read only the in-memory list.
 */
package com.velratro.getrealviewslikestiktok.helpers;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class FavoriteHelper {
    private Context context;
    private ArrayList<Integer> favorites;
    private final static String FILENAME = "fileFavoritt.bin";

    public FavoriteHelper(Context context){
        this.context = context;
        favorites = new ArrayList<>();
        readSetttings();
        showFavorites();
    }

    public void writeSettings (){
        // MODE_PRIVATE truncates, so the file holds exactly the current list; failures are only
        // printed, and the streams are closed either way.
        try (FileOutputStream fOut =  context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
             ObjectOutputStream objOut = new ObjectOutputStream(fOut)) {

            for(int settings: favorites) objOut.writeInt(settings);

            objOut.flush();

        } catch ( Exception e )
        { e.printStackTrace(); }
    };

    public ArrayList readSetttings (){
        // Clearing first makes a read replace the list. If the file is missing or unreadable, the
        // error is printed and the list stays empty.
        favorites.clear();
        try (FileInputStream fIn = context.openFileInput(FILENAME);
             ObjectInputStream objIn = new ObjectInputStream(fIn)) {

            while(objIn.available() > 0) favorites.add(objIn.readInt());

        } catch ( Exception e )
        { e.printStackTrace(); }
        return favorites;
    }

    /**
     * Toggles the id: an existing id is removed by its index rather than as an Integer object,
     * otherwise it is appended, and then the file is rewritten. The return value is always false.
     */
    public boolean addToFavoritesOrRemove (int id){

        if(isFavorite(id))
            favorites.remove(favorites.indexOf(id));
        else
        favorites.add(id);
        writeSettings();
        return false;
    }

    public boolean isFavorite(int id){
        return favorites.contains(id);
    }

    public boolean clearFavorites(){
        favorites.clear();
        writeSettings();
        return false;
    }
    private void showFavorites(){
        for (int i : favorites){
            Log.d("Favoties", "showFavorites: id "+i);
        }
    }
}
