/*
 * Sets up crash reporting, push notifications and a default font when the process starts, then
 * acts as a static front for one private SharedPreferences file named "settings". Each plain
 * setting is a getter and setter pair, and each write is committed at once. Lists of favourites,
 * recently played resume entries, excluded paths and selected fields are kept as Gson JSON
 * strings, so every change reads the whole list, edits it in memory and writes it back. onCreate
 * must run before any static accessor, because prefs and prefsEditor stay null until then.
 */
package org.syvitro.video.player.videoplayer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;
import org.syvitro.video.player.videoplayer.Model.ResumeVideoModel;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.pro.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class AppController extends Application {
    /**
     * Shared by every static accessor and assigned only in onCreate; calling an accessor before
     * that throws NullPointerException.
     */
    static SharedPreferences prefs;
    /**
     * A single editor is reused for all writes, and each setter finishes with commit(), which
     * writes synchronously; the boolean it returns is ignored everywhere.
     */
    static SharedPreferences.Editor prefsEditor;
    private static AppController instance;
    /**
     * Not assigned in this class, so scaleToScreen returns 0 until something sets it.
     */
    public static int baseWidth;
    public static int bannerHeight;
    public static boolean isFirstLaunch;

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts Crashlytics through Fabric so crash reports are collected from process start.
        Fabric.with(this, new Crashlytics());

        // Notifications that arrive while the app is in the foreground are shown as normal
        // notifications, and the device is unsubscribed when the user turns notifications off;
        // init() applies both options.
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();

        // Set before the preference fields, so getInstance returns this object from here on, but
        // null before onCreate has run.
        instance = this;
        prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Makes this font the default for all text, while R.attr.fontPath lets a layout pick
        // another font for a single view.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/circular_std_book.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

    }

    /**
     * The lock only guards reading a field that is written once in onCreate.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    public static boolean isPrivacyPolicyAccepted() {
        return prefs.getBoolean("privacy_policy_accepted", false);
    }

    public static void setPrivacyPolicyAccepted(final Boolean multi) {
        // The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
        prefsEditor.putBoolean("privacy_policy_accepted", multi).commit();
    }

    public static String getViewType() {
        return prefs.getString("viewType", "list_viewtype");
    }

    public static void setViewType(final String multi) {
        prefsEditor.putString("viewType", multi).commit();
    }

    public static String getSortType() {
        return prefs.getString("sortType", "sort_date");
    }

    public static void setSortType(final String multi) {
        prefsEditor.putString("sortType", multi).commit();
    }

    public static boolean isSortDesc() {
        return prefs.getBoolean("sortDESC", false);
    }

    public static void setSortDesc(final boolean multi) {
        prefsEditor.putBoolean("sortDESC", multi).commit();
    }

    // Scales a size given for a 720-wide layout to the current base width.
    public static int scaleToScreen(int i) {
        // The multiplication comes first to keep precision: with baseWidth 1080 and i 100 the
        // result is 108000 / 720 = 150, while i 7 gives 7560 / 720 = 10 because integer division
        // truncates 10.5.
        return (i * baseWidth) / 720;
    }

    public static String getDocumentsUri() {
        // The key is spelled "documnts_uri" and must stay that way to read values already stored;
        // returns null when nothing is set.
        return prefs.getString("documnts_uri", null);
    }

    public static void setDocumentsUri(final String multi) {
        prefsEditor.putString("documnts_uri", multi).commit();
    }

    public static boolean isFloatingButtonVisible() {
        return prefs.getBoolean("floatingButtonVisible", true);
    }

    public static void setFloatingButtonVisible(final boolean multi) {
        prefsEditor.putBoolean("floatingButtonVisible", multi).commit();
    }

    public static boolean isProgressbarBelowButtons() {
        return prefs.getBoolean("progressbarBelowButtons", true);
    }

    public static void setProgressbarBelowButtons(final boolean multi) {
        prefsEditor.putBoolean("progressbarBelowButtons", multi).commit();
    }

    public static boolean isBatteryClockVisible() {
        return prefs.getBoolean("BatteryClockVisible", false);
    }

    public static void setBatteryClockVisible(final boolean multi) {
        prefsEditor.putBoolean("BatteryClockVisible", multi).commit();
    }

    public static int getResumeOptions() {
        // Returns 2 when nothing has been stored yet.
        return prefs.getInt("ResumeOptions", 2);
    }

    public static void setResumeOptions(final int multi) {
        prefsEditor.putInt("ResumeOptions", multi).commit();
    }

    public static int getProgressBarType() {
        return prefs.getInt("ProgressBarType", 0);
    }

    public static void setProgressBarType(final int multi) {
        prefsEditor.putInt("ProgressBarType", multi).commit();
    }

    public static boolean isAutoPlayNext() {
        return prefs.getBoolean("AutoPlayNext", true);
    }

    public static void setAutoPlayNext(final boolean multi) {
        prefsEditor.putBoolean("AutoPlayNext", multi).commit();
    }

    /**
     * Gson writes the array as a JSON array, so {0, 1, 2} is stored as "[0,1,2]".
     */
    synchronized public static void setSelectedFields(Integer[] list) {
        Gson gson = new Gson();
        Type listType = new TypeToken<Integer[]>() {
        }.getType();
        String json = gson.toJson(list, listType);
        prefsEditor.putString("selectedFields", json).commit();
    }

    synchronized public static Integer[] getSelectedFields() {
        String json = prefs.getString("selectedFields", "");
        Integer[] arr = {0, 1, 2};
        // With nothing stored, the default {0, 1, 2} is returned.
        if (json == null || json.equalsIgnoreCase("")) {
            return arr;
        } else {
            Gson gson = new Gson();
            Type listType = new TypeToken<Integer[]>() {
            }.getType();
            // When parsing throws, arr still holds the default, so callers get {0, 1, 2} back
            // instead of an exception.
            try {
                arr = gson.fromJson(json, listType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return arr;
        }
    }

    public static boolean isRatedApp() {
        return prefs.getBoolean("RatedApp", false);
    }

    /**
     * Takes no argument and only stores true; nothing in this class clears the flag.
     */
    public static void setRatedApp() {
        prefsEditor.putBoolean("RatedApp", true).commit();
    }

    public static String getAdsData1() {
        return prefs.getString("adsData1", "");
    }

    public static void setAdsData1(final String multi) {
        prefsEditor.putString("adsData1", multi).commit();
    }

    public static String getAdsData2() {
        return prefs.getString("adsData2", "");
    }

    public static void setAdsData2(final String multi) {
        prefsEditor.putString("adsData2", multi).commit();
    }

    public static boolean isPinLockEnabled() {
        return prefs.getBoolean("pinlockenable", false);
    }

    public static void setPinLockEnabled(final Boolean multi) {
        prefsEditor.putBoolean("pinlockenable", multi).commit();
    }

    public static boolean isFingerLockEnabled() {
        return prefs.getBoolean("fingerlockenable", false);
    }

    public static void setFingerLockEnabled(final Boolean multi) {
        prefsEditor.putBoolean("fingerlockenable", multi).commit();
    }

    public static boolean isLockEnabled() {
        return prefs.getBoolean("lockenable", false);
    }

    public static void setLockEnabled(final Boolean multi) {
        prefsEditor.putBoolean("lockenable", multi).commit();
    }

    public static String getTxtPassword() {
        return prefs.getString("txt_password", "");
    }

    public static void setTxtPassword(final String multi) {
        prefsEditor.putString("txt_password", multi).commit();
    }

    /**
     * Removes only the first entry whose path matches case-insensitively and rewrites the list.
     * Any exception, such as a stored entry with a null path, is logged and swallowed, and the
     * stored list is left unchanged.
     */
    synchronized public static void deleteFromFavIfExist(String path) {
        try {
            ArrayList<VideoDetailModel> models = getFavVideos();
            // Returns without writing when the list is empty, since there is nothing to remove.
            if (models == null || models.size() == 0) {
                return;
            }
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getPath().equalsIgnoreCase(path)) {
                    models.remove(i);
                    break;
                }
            }

            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<JSONObject>>() {
                }.getType();
                String json = gson.toJson(models, listType);
                // Guards the value passed to putString so it is never null.
                if (json == null) {
                    json = "";
                }
                prefsEditor.putString("favVideos", json).commit();
            } catch (Exception e) {
                Log.d("AppController", "deleteFromFavIfExist: ");
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.d("AppController", "deleteFromFavIfExist: ");
            e.printStackTrace();
        }
    }

    /**
     * Scans from the end and removes only the last case-insensitive match. The list is edited in
     * place; the caller is responsible for saving it.
     */
    synchronized private static void removeVideoByPath(ArrayList<VideoDetailModel> models, String path) {
        try {
            for (int i = models.size() - 1; i >= 0; i--) {
                if (models.get(i).getPath().equalsIgnoreCase(path)) {
                    models.remove(i);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-adding a path first drops the old entry, so the video moves to the end of the list and
     * the newest entry is always last. The whole method catches and logs its failures instead of
     * throwing.
     */
    synchronized public static void addVideoInFav(VideoDetailModel newPath) {
        try {
            ArrayList<VideoDetailModel> pathList = getFavVideos();
            removeVideoByPath(pathList, newPath.getPath());

            //region Limit the size
            if (pathList.size() > 50) {
                Log.d("AppController", "addVideoInFav: > 50");
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.size() <= 50) {
                        break;
                    }
                    pathList.remove(i);
                }
            } else {
                Log.d("AppController", "addVideoInFav: < 80 : " + pathList.size());
            }
            //endregion

            try {
                if (pathList == null) {
                    pathList = new ArrayList<>();
                }
                // Appended after trimming, so the new entry itself is never removed by the limit.
                pathList.add(newPath);

                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<VideoDetailModel>>() {
                }.getType();
                String json = gson.toJson(pathList, listType);
                if (json == null) {
                    json = "";
                }
                prefsEditor.putString("favVideos", json).commit();
            } catch (Exception e) {
                Log.d("AppController", "addVideoInFav: ");
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.d("AppController", "addVideoInFav: ");
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: an empty value or JSON that fails to parse yields a new empty list. Each
     * call parses a fresh list, so changes made to it are not stored until they are written back
     * under "favVideos".
     */
    synchronized public static ArrayList<VideoDetailModel> getFavVideos() {
        String json = prefs.getString("favVideos", "");
        ArrayList<VideoDetailModel> list = null;
        if (json == null || json.equalsIgnoreCase("")) {
        } else {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<VideoDetailModel>>() {
            }.getType();
            try {
                list = gson.fromJson(json, listType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Matches paths case-insensitively. This method has no lock and no try, so a stored entry with
     * a null path makes it throw NullPointerException.
     */
    public static boolean isVideoInFav(String path) {
        ArrayList<VideoDetailModel> models = getFavVideos();
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getPath().equalsIgnoreCase(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes back only when a match is found, returning true; the list is rewritten with the first
     * case-insensitive match removed. It returns false when no entry matches, and nothing is
     * written in that case.
     */
    public static boolean removeVideoFromFav(String path) {
        ArrayList<VideoDetailModel> models = getFavVideos();
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getPath().equalsIgnoreCase(path)) {
                models.remove(i);
                if (models == null) {
                    models = new ArrayList<>();
                }

                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<VideoDetailModel>>() {
                }.getType();
                String json = gson.toJson(models, listType);
                if (json == null) {
                    json = "";
                }
                prefsEditor.putString("favVideos", json).commit();
                return true;
            }
        }
        return false;
    }

    /**
     * Works like deleteFromFavIfExist, but on the recently played list stored under
     * "recentImages", whose entries are ResumeVideoModel objects.
     */
    synchronized public static void deleteFromRecentIfExist(String path) {
        try {
            ArrayList<ResumeVideoModel> models = getRecentImages();
            if (models == null || models.size() == 0) {
                return;
            }
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getPath().equalsIgnoreCase(path)) {
                    models.remove(i);
                    break;
                }
            }

            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<JSONObject>>() {
                }.getType();
                String json = gson.toJson(models, listType);
                if (json == null) {
                    json = "";
                }
                prefsEditor.putString("recentImages", json).commit();
            } catch (Exception e) {
                Log.d("AppController", "deleteFromRecentIfExist: ");
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.d("AppController", "deleteFromRecentIfExist: ");
            e.printStackTrace();
        }
    }

    /**
     * Same steps as addVideoInFav, applied to the recently played list: an old entry for the same
     * path is removed, older entries are trimmed, and the new entry is appended so it is the
     * newest.
     */
    synchronized public static void addImageInRecent(ResumeVideoModel newPath) {
        try {
            ArrayList<ResumeVideoModel> pathList = getRecentImages();
            removeResumeByPath(pathList, newPath.getPath());

            //region Limit the size
            if (pathList.size() > 50) {
                Log.d("AppController", "addImageInRecent: > 50");
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.size() <= 50) {
                        break;
                    }
                    pathList.remove(i);
                }
            } else {
                Log.d("AppController", "addImageInRecent: < 80 : " + pathList.size());
            }
            //endregion

            try {
                if (pathList == null) {
                    pathList = new ArrayList<>();
                }
                pathList.add(newPath);

                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<ResumeVideoModel>>() {
                }.getType();
                String json = gson.toJson(pathList, listType);
                if (json == null) {
                    json = "";
                }
                prefsEditor.putString("recentImages", json).commit();
            } catch (Exception e) {
                Log.d("AppController", "addImageInRecent: ");
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.d("AppController", "addImageInRecent: ");
            e.printStackTrace();
        }
    }

    /**
     * Like getFavVideos, always returns a non-null list, either freshly parsed or empty.
     */
    synchronized public static ArrayList<ResumeVideoModel> getRecentImages() {
        String json = prefs.getString("recentImages", "");
        ArrayList<ResumeVideoModel> list = null;
        if (json == null || json.equalsIgnoreCase("")) {
        } else {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<ResumeVideoModel>>() {
            }.getType();
            try {
                list = gson.fromJson(json, listType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Removes the last case-insensitive match in place; the caller writes the list back.
     */
    synchronized private static void removeResumeByPath(ArrayList<ResumeVideoModel> models, String path) {
        try {
            for (int i = models.size() - 1; i >= 0; i--) {
                if (models.get(i).getPath().equalsIgnoreCase(path)) {
                    models.remove(i);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first entry whose path matches case-insensitively, or null when nothing matches
     * or an error occurs. The result is parsed from storage, so changing it has no effect until it
     * is passed to addImageInRecent.
     */
    synchronized public static ResumeVideoModel getRecentlyPlayedModel(String path) {

        try {
            ArrayList<ResumeVideoModel> list = getRecentImages();
            if (list == null || list.size() == 0) {
                return null;
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPath().equalsIgnoreCase(path)) {
                    return list.get(i);
                }
            }
        } catch (Exception e) {
            Log.d("AppController", "getRecentlyPlayedModel: ");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other list getters, parsing is not wrapped in try, so malformed stored JSON makes
     * this method throw to its caller.
     */
    public static ArrayList<String> getExcludedList() {
        String json = prefs.getString("excluded", "");
        ArrayList<String> list = null;
        if (json == null || json.equalsIgnoreCase("")) {
        } else {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            list = gson.fromJson(json, listType);
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Drops the last case-insensitive duplicate before appending, so adding a path twice in
     * different case keeps a single entry in the newer spelling. This list has no size limit.
     */
    public static void addExcluded(String newPath) {
        ArrayList<String> pathList = getExcludedList();
        removeExcludedPath(pathList, newPath);
        pathList.add(newPath);

        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        String json = gson.toJson(pathList, listType);
        if (json == null) {
            json = "";
        }
        prefsEditor.putString("excluded", json).commit();
    }

    public static void removeExcluded(String newPath) {
        ArrayList<String> pathList = getExcludedList();
        // ArrayList.remove(Object) uses exact, case-sensitive equals and removes only the first
        // occurrence, unlike the case-insensitive match in addExcluded. The list is written back
        // even when nothing was removed.
        pathList.remove(newPath);

        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        String json = gson.toJson(pathList, listType);
        if (json == null) {
            json = "";
        }
        prefsEditor.putString("excluded", json).commit();
    }

    synchronized private static void removeExcludedPath(ArrayList<String> pathList, String path) {
        try {
            // Walks from the end so the index stays valid after the single removal; it stops at
            // the first match found.
            for (int i = pathList.size() - 1; i >= 0; i--) {
                if (pathList.get(i).equalsIgnoreCase(path)) {
                    pathList.remove(i);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
