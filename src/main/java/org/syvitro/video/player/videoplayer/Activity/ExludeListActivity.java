/*
 * Shows a one-column list of video folders through ExcludeFolderAdapter, on a screen titled for
 * managing the scan list. onCreate saves AppController's view type and sort type and switches the
 * view type to folder_viewtype, and onDestroy restores both saved values. Loading goes through
 * loadExcludedFolders, which does nothing unless PermissionChecker reports the permission. The
 * permission result callback retries the load once the first result is a grant. A background fetch
 * refills the shared list in place, sorts it by bucket name, and notifies the adapter.
 */
package org.syvitro.video.player.videoplayer.Activity;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.Collections;

import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.Advertize.InterstitialAdManager;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.Utils.PermissionChecker;
import org.syvitro.video.player.videoplayer.adapter2.ExcludeFolderAdapter;
import org.syvitro.video.player.videoplayer.loader.VideoLoader;
import org.syvitro.video.player.videoplayer.pro.R;

public class ExludeListActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private VideoLoader repository;
    private String initialViewType;
    private PermissionChecker permissionChecker;
    private RecyclerView recyclerView;
    /**
     * Public and static, and replaced with a new list on each onCreate. The adapter holds this
     * same instance, so a load must refill it in place rather than assign a new list.
     */
    public static ArrayList<VideoDetailModel> videoList;
    private ExcludeFolderAdapter adapter;
    private String initialSortOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excludelist);
        permissionChecker = new PermissionChecker(this);
        toolbar = findViewById(R.id.toolbar);
        setTitle(R.string.action_managescanlist);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new ExcludeListBackListener(this));

        new InterstitialAdManager(this).showAdRandomly(3);
        // Saved before the view type is overridden so that onDestroy can restore the earlier view
        // and sort settings.
        initialViewType = AppController.getViewType();
        initialSortOrder = AppController.getSortType();
        AppController.setViewType("folder_viewtype");
        videoList = new ArrayList<>();
        repository = new VideoLoader(this);
        adapter = new ExcludeFolderAdapter(this, videoList);
        recyclerView = findViewById(R.id.excludeRecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        loadExcludedFolders("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppController.setViewType(initialViewType);
        AppController.setSortType(initialSortOrder);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionChecker.REQUEST_CODE:
                // Only the first result is checked. An empty result array, which Android returns
                // when the request is cancelled, loads nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadExcludedFolders("");
                }
                break;

            default:
                break;
        }
    }

    private void loadExcludedFolders(String searchText) {
        if (permissionChecker.hasPermission())
        {
            new AsyncTask() {
                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    ArrayList<VideoDetailModel> list = (ArrayList<VideoDetailModel>) result;
                    // The list is cleared and refilled rather than reassigned, which keeps the
                    // adapter's reference pointing at the live data.
                    videoList.clear();

                    videoList.addAll(list);
                    if (videoList.size() > 0) {
                        // Sorts case-insensitively by bucket name; for example, "movies" sorts
                        // before "Music". If either name is null, the pair compares as equal.
                        Collections.sort(videoList, (videoDetail, videoDetail2) -> {
                            if (videoDetail.getBucketName() != null && videoDetail2.getBucketName() != null) {
                                return videoDetail.getBucketName().toLowerCase().compareTo(videoDetail2.getBucketName().toLowerCase());
                            }
                            return 0;
                        });
                        try {
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected Object doInBackground(Object[] params) {
                    // Runs off the UI thread. onPostExecute casts the result to an ArrayList of
                    // VideoDetailModel, so fetch must return that type.
                    return repository.listener.fetch(searchText, true);
                }
            }.execute(new Void[0]);
        }
    }


}
