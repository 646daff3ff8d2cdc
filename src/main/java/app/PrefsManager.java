/*
 * Wraps one SharedPreferences file behind a single process-wide instance. Every getter and setter
 * opens PREFS_NAME again through the stored context, so values are read fresh on each call and not
 * cached here. The three page setters all write the same PAGES_LEFT key. Writes go through
 * apply(), which updates memory at once and saves to disk in the background.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored state in PDFTOTEXT_SHARED_PREF: the page allowance that the main screen sets
 * and the conversion spends (one count, one key), and the subscription.
 */
public class PrefsManager {
    public static final String PREFS_NAME = "PDFTOTEXT_SHARED_PREF";
    public static final String PAGES_LEFT = "PAGES_LEFT";
    public static final String SUBSCRIBED = "SUBSCRIBED";
    public static final String SUB_POINT = "SUB_POINT";

    private static PrefsManager instance;

    public final Context context;

    private PrefsManager(Context context) {
        this.context = context;
    }

    public static synchronized PrefsManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Keeps the application context rather than the caller's, so the static field never holds
        // an activity. A call that brings a different application context replaces the instance.
        if (instance == null || instance.context != application) {
            instance = new PrefsManager(application);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    public boolean isSubscribed() {
        return prefs().getBoolean(SUBSCRIBED, false);
    }

    /**
     * Records a completed purchase and the pages that its plan gives.
     */
    public void saveSubscription(int subPoints) {
        // Only SUBSCRIBED and SUB_POINT are written; PAGES_LEFT stays as it was.
        prefs().edit().putBoolean(SUBSCRIBED, true).putInt(SUB_POINT, subPoints).apply();
    }

    public boolean hasStoredPoints() {
        // Used to tell "never set" apart from a stored 0, because getStoredPoints returns 0 in
        // both cases.
        return prefs().contains(PAGES_LEFT);
    }

    public int getStoredPoints() {
        return prefs().getInt(PAGES_LEFT, 0);
    }

    public void saveStoredPoints(int points) {
        prefs().edit().putInt(PAGES_LEFT, points).apply();
    }

    public void updateStoredPoints(int points) {
        saveStoredPoints(points);
    }

    public void savePagesLeft(int pagesLeft) {
        saveStoredPoints(pagesLeft);
    }
}
