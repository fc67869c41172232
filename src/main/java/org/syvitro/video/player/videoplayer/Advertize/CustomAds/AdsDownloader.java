/*
 * Parses a photo-set JSON response into promoted-app entries, drops the entry for this app itself,
 * and saves the list as JSON through AppController for CustomAdsActivity to read. Each entry's
 * icon is queued for download into a hidden folder named after this app's package on external
 * storage, where AdsAdapter looks for it. A ResponseCallback is made per request with an ad type,
 * "ad1" or "ad2", that picks which stored slot receives the list; only the "ad2" path broadcasts
 * "DataLoaded". An uncaught parsing error aborts the response before anything is stored.
 */
package org.syvitro.video.player.videoplayer.Advertize.CustomAds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;
import cz.msebera.android.httpclient.Header;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.Model.AdsModel;

public final class AdsDownloader {

    final Context context;
    final Gson gson;
    Type listType = new com.google.gson.reflect.TypeToken<List<AdsModel>>() {
    }.getType();

    /**
     * Holds the id of the most recently queued download; each new request overwrites it.
     */
    int downloadId;
    ThinDownloadManager downloadManager = new ThinDownloadManager(0);

    public AdsDownloader(Context context) {
        this.context = context;
        gson = new Gson();
    }

    /**
     * Any ad type other than "ad1" or "ad2" still parses the response and queues downloads but
     * stores nothing.
     */
    public final class ResponseCallback extends AsyncHttpResponseHandler {
        String adType = "";

        public ResponseCallback(String adType) {
            this.adType = adType;
        }

        @Override
        public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String data = new String(responseBody);
                Log.e("Banner", "Banner" + data);

                ArrayList<AdsModel> adsList = new ArrayList<>();
                adsList.clear();

                JSONObject js = new JSONObject(data);
                // Anything but "stat" equal to "ok" (case ignored) leaves both stored lists as
                // they were; a missing "stat" key throws and is caught at the end.
                if (js.getString("stat").equalsIgnoreCase("ok")) {
                    JSONObject photoSet = js.getJSONObject("photoset");
                    JSONArray array = photoSet.getJSONArray("photo");

                    // mkdir creates only the last level and returns false rather than throwing on
                    // failure, in which case later downloads have no folder to write to.
                    if (!new File(Environment.getExternalStorageDirectory() + "/." + context.getPackageName()).exists())
                        new File(Environment.getExternalStorageDirectory() + "/." + context.getPackageName()).mkdir();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        AdsModel adsModel = new AdsModel();

                        String imageUrl;
                        try {
                            // getString throws when "url_s" is absent, so the catch falls back to
                            // "url_o"; when both are absent imageUrl is empty, the icon becomes an
                            // empty string below and no download is queued.
                            if (obj.getString("url_s") != null) {
                                adsModel.setAppIcon(obj.getString("url_s"));
                                imageUrl = obj.getString("url_s").trim();
                            } else {
                                adsModel.setAppIcon(obj.getString("url_o"));
                                imageUrl = obj.getString("url_o").trim();
                            }
                        } catch (Exception e) {
                            try {
                                adsModel.setAppIcon(obj.getString("url_o"));
                                imageUrl = obj.getString("url_o").trim();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                imageUrl = "";
                            }
                        }

                        // The title holds "<package name>_<app name>"
                        String packageName = obj.getString("title");
                        // Splits on the last underscore, so the package part may contain
                        // underscores: "a.b_c_Player" gives package "a.b_c" and name "Player". A
                        // title with no underscore makes lastIndexOf return -1, substring throws,
                        // and the outer catch drops the whole response.
                        String name = packageName.substring(0, packageName.lastIndexOf("_")).trim().toString();
                        String appName = packageName.substring(packageName.lastIndexOf("_") + 1, packageName.length());
                        Log.d("Data", i + " onSuccess: " + name + " - " + appName);

                        // Entries naming this app's own package are left out, compared
                        // case-insensitively.
                        if (!name.equalsIgnoreCase(context.getPackageName())) {
                            adsModel.setAppIcon(imageUrl);

                            try {
                                // A missing or malformed description only loses the description;
                                // the entry is still added.
                                JSONObject description = obj.getJSONObject("description");

                                String desc = description.getString("_content");
                                adsModel.setAppDescription(desc);

                                Log.d("Data", "Desc: - " + desc);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                                File adsFolder = new File(Environment.getExternalStorageDirectory() + "/." + context.getPackageName());
                                File imageFile = new File(adsFolder, name.trim() + ".jpg");
                                // Canonical paths resolve ".." and links, so a package part such
                                // as "../x" that would land outside the cache folder queues no
                                // download.
                                if (isInsideFolder(adsFolder, imageFile))
                                    downloadFile(context, Environment.getExternalStorageDirectory() + "/." + context.getPackageName() + "/" + name.trim() + ".jpg", imageUrl);
                            }

                            // Stored trimmed, the same string used for the icon file name, so the
                            // path AdsAdapter builds from getPackageName matches the downloaded
                            // file.
                            adsModel.setPackageName(name.trim());
                            adsModel.setAppName(appName.trim());

                            adsList.add(adsModel);
                        }
                    }

                    // Both slots hold Gson JSON of the list; CustomAdsActivity.loadAds reads them
                    // back with a List<AdsModel> type token and shows ad1 entries first.
                    if (adType.equalsIgnoreCase("ad1")) {
                        AppController.setAdsData1(gson.toJson(adsList));
                    } else if (adType.equalsIgnoreCase("ad2")) {
                        AppController.setAdsData2(gson.toJson(adsList));
                        Log.d("adsData", "onSuccess: " + adsList.size());
                        Intent localIntent = new Intent("DataLoaded");
                        context.sendBroadcast(localIntent);
                    }
                }
            } catch (Exception e) {
                Log.d("Error", "ErrorLog " + e.getMessage());
            }
        }

        @Override
        public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.d("Error", "Error :- " + error.getMessage());
        }

        private boolean isInsideFolder(File folder, File file) {
            try {
                // The trailing separator keeps a sibling folder from matching: base "/sd/.pkg/"
                // does not prefix "/sd/.pkg2/a.jpg". Either path failing to resolve gives false.
                String base = folder.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Queues a high-priority download of uri to filePath unless that file already exists, so
         * an icon fetched once is not fetched again; any exception, including the released-queue
         * check, is swallowed and nothing is queued.
         */
        private void downloadFile(Context context, String filePath, String uri) {
            try {
                if (!new File(filePath).exists()) {
                    String downloadUrl = uri.trim();
                    String destinationPath = filePath;
                    Uri downloadUri = Uri.parse(downloadUrl);
                    Uri destinationUri = Uri.parse(destinationPath);
                    DownloadRequest downloadRequest = new DownloadRequest(downloadUri);
                    downloadRequest.addCustomHeader("Auth-Token", "YourTokenApiKey");
                    downloadRequest.setRetryPolicy(new DefaultRetryPolicy());
                    downloadRequest.setDestinationURI(destinationUri);
                    downloadRequest.setPriority(DownloadRequest.Priority.HIGH);
                    // Completion and failure are only logged; nothing is notified, so AdsAdapter
                    // picks up the file on a later bind.
                    downloadRequest.setStatusListener(new DownloadStatusListenerV1() {
                        @Override
                        public final void onDownloadComplete(DownloadRequest request) {
                            Log.e("TAG", "onDownloadComplete: " + request.getUri());
                        }

                        @Override
                        public final void onDownloadFailed(DownloadRequest request, int errorCode, String s) {
                            Log.e("TAG", "onDownloadComplete: Fail " + request.getUri() + " Error :- " + s);
                        }
                    });
                    if (downloadManager.mRequestQueue == null) {
                        throw new IllegalStateException("add(...) called on a released ThinDownloadManager.");
                    }
                    downloadId = downloadManager.mRequestQueue.add(downloadRequest);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
