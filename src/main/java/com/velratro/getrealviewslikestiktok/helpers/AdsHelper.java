/*
 * Reports whether ads may show: the admob_activated string resource must read exactly "true" and
 * App.areAdsActivated() must also return true.
 */
package com.velratro.getrealviewslikestiktok.helpers;

import android.content.Context;

import com.velratro.getrealviewslikestiktok.App;
import com.velratro.getrealviewslikestiktok.R;

public class AdsHelper {
    public static boolean AreAdsAvtivated(Context context){
        boolean isAdmobActivated = context.getResources().getString(R.string.admob_activated).equals("true");
        if(isAdmobActivated && App.areAdsActivated())
            return true;
        else return false;
    }
}
