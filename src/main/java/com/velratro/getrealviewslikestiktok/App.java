/*
 * Runs once per process start. It checks the package name, then keeps a launch counter and an ads
 * flag in private SharedPreferences. It mirrors both into static fields that other code reads
 * through areAdsActivated() and showIntro().
 */
package com.velratro.getrealviewslikestiktok;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class App extends Application {

    private Context context;
    private SharedPreferences sharedPref;
private String tld ="com";
private String domain ="velratro";
    public static int numberOfRuns;
    public static boolean areAdsActivated;
    @Override public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        // exit if the package name does not match the expected one
        if (!(
                (getPackageName() + "lala").equals(tld+"."+domain+".getrealviewslikestiktok" + getResources().getString(R.string.nice)
                ))
                )
            System.exit(0);




        sharedPref = context.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        // Both statics are loaded before anything is written, so areAdsActivated holds the value
        // stored by the previous launch, or true on the first launch.
        numberOfRuns=  getNumberOfRuns();
        areAdsActivated = getAreAdsActivated();

        // Stores the count plus one, and the pre-increment updates the static too, so a first
        // launch reads 0 and leaves 1.
        incrementNumberOfRuns();

        // Either branch stores true.
        if (numberOfRuns > 3){
            setAdsActivation(true);
        }else {
            setAdsActivation(true);
        }

        Log.d(App.class.getSimpleName(), "onCreate: app " + numberOfRuns);
        Log.d(App.class.getSimpleName(), "onCreate: app acivation " + areAdsActivated);
    }

    private boolean getAreAdsActivated(){
        return sharedPref.getBoolean(getString(R.string.areAdsActivated), true);
    }

    private void incrementNumberOfRuns(){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(getString(R.string.number_of_runs), ++numberOfRuns);
        editor.commit();
    }

    private int getNumberOfRuns() {
        return sharedPref.getInt(getString(R.string.number_of_runs), 0);

    }

    private void setAdsActivation(Boolean areAdsActivated){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(getString(R.string.areAdsActivated), areAdsActivated);
        editor.commit();
    }

    public static boolean areAdsActivated(){
        return areAdsActivated;
    }

    /**
     * True only on the launch whose counter reached 1, that is, the first run with empty
     * preferences.
     */
    public static boolean showIntro() {
         if (numberOfRuns == 1){
             return true;
         }else {
             return false;
         }
    }
}
