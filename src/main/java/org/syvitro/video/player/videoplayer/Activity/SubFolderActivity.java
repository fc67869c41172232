/*
 * Lists the videos of one bucket, whose id comes from the "BucketID" intent extra. Loading runs on
 * a background AsyncTask through VideoLoader, refills the shared videoList and hands it to
 * VideoListManager, which owns the RecyclerView adapter. On create the global view and sort types
 * are saved and the view is forced to list; onDestroy restores them, so changes made here do not
 * leak to other screens. Menu choices write new settings to AppController, then reload the bucket
 * or rebuild the current list. The search box filters the adapter. The list is bound only once
 * storage permission is held, either at create or after the permission result.
 */
package org.syvitro.video.player.videoplayer.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.ArrayList;

import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.Advertize.InterstitialAdManager;
import org.syvitro.video.player.videoplayer.MainActivity;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.Utils.PermissionChecker;
import org.syvitro.video.player.videoplayer.adapter.VideoListManager;
import org.syvitro.video.player.videoplayer.loader.VideoLoader;
import org.syvitro.video.player.videoplayer.pro.R;

public class SubFolderActivity extends AppCompatActivity {
    /**
     * Static and shared: onCreate replaces it with a new list, loadVideos refills it in place, and
     * sortVideos swaps it for the list returned by removeDateHeaders.
     */
    public static ArrayList<VideoDetailModel> videoList = null;
    VideoListManager videoListManager;
    private Toolbar toolbar;
    private MenuItem searchMenuItem;
    /**
     * Given to the manager as adapterListener. It collapses the search view and reloads the
     * bucket, so a filtered list is replaced by a fresh load. It relies on searchMenuItem having
     * been set by onCreateOptionsMenu.
     */
    MainActivity.OnSearchCollapseListener collapseListener = new MainActivity.OnSearchCollapseListener() {
        @Override
        public void onSearchCollapse() {
            searchMenuItem.collapseActionView();
            loadVideos(bucketId);
        }
    };
    private InterstitialAdManager adManager;
    private VideoLoader videoLoader;
    private RecyclerView videoRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout noVideoLayout;
    /**
     * bucketId is passed unchanged to every loadVideos call. It is null if the intent lacks the
     * extra; without a bucket name the default title stays.
     */
    String bucketId, bucketName;
    /**
     * Values held by AppController before this screen forced list view; onDestroy writes them
     * back.
     */
    String savedViewType, savedSortType;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_subfolder);
        bucketId = getIntent().getStringExtra("BucketID");
        bucketName = getIntent().getStringExtra("BucketName");
        toolbar = findViewById(R.id.toolbar);
        if (bucketName != null) {
            setTitle(bucketName);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adManager = new InterstitialAdManager(this);
        adManager.showAdOnChance(6);
        adManager.preloadAd();
        // Must exist before displayVideos, because setData binds this exact list object to the
        // RecyclerView.
        videoList = new ArrayList<>();
        savedViewType = AppController.getViewType();
        savedSortType = AppController.getSortType();
        // The saving above must come first, or onDestroy would restore "list_viewtype" instead of
        // the caller's setting.
        AppController.setViewType("list_viewtype");

        noVideoLayout = findViewById(R.id.no_vdo_found_layout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color1,
                R.color.swipe_color2, R.color.swipe_color3);
        videoRecyclerView = findViewById(R.id.videoRecyclerView);

        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        loadVideos(bucketId);
                    }
                });

        videoListManager = new VideoListManager(this);
        videoListManager.adapterListener = collapseListener;
        videoLoader = new VideoLoader(SubFolderActivity.this);
        PermissionChecker permissionChecker = new PermissionChecker(this);
        // Without permission nothing is bound yet; onRequestPermissionsResult calls displayVideos
        // once the first result is a grant.
        if (permissionChecker.hasPermission()) {
            displayVideos(bucketId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume while the global first-launch flag is set.
        if (AppController.isFirstLaunch) {
            loadVideos(bucketId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit, including the home button's finish().
        AppController.setViewType(savedViewType);
        AppController.setSortType(savedSortType);
    }

    /**
     * Binds first and then loads, so the in-place refill in loadVideos updates the list that was
     * already bound.
     */
    private void displayVideos(String bucketId) {
        videoListManager.setData(videoRecyclerView, videoList);
        loadVideos(bucketId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        System.out.println(">>> onActivityResult........" + requestCode + "::"
                + resultCode);
        // Request 3 returns a document tree. On success its URI string is stored, and its
        // read/write grant is made persistable.
        if (requestCode == 3) {
            Uri oldUri = null;
            String sdUri = AppController.getDocumentsUri();
            if (sdUri != null) {
                oldUri = Uri.parse(sdUri);
            }
            Uri treeUri = null;
            if (resultCode == RESULT_OK) {
                treeUri = intent.getData();
                if (treeUri != null)
                    AppController.setDocumentsUri(treeUri.toString());
            }

            if (resultCode != RESULT_OK) {
                // Exit without doing anything else
                if (treeUri != null)
                    AppController.setDocumentsUri(oldUri.toString());
                return;
            }  else {
                // Keeps only the read and write grant bits of the returned flags. For example, an
                // intent carrying both bits plus others yields just those two bits for
                // takePersistableUriPermission.
                final int takeFlags = intent.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // takePersistableUriPermission only exists from API 19 (KITKAT), so older devices
                // skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                }
            }
        } else if (requestCode == 100) {
            // 101 is the code TrimmerActivity sets after saving a trimmed video. The bucket is
            // reloaded so the new file can appear, then the preloaded interstitial is shown.
            if (resultCode == 101) {
                loadVideos(bucketId);
                //Show interstitial
                adManager.showPreloadedAd();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionChecker.REQUEST_CODE) {
            // An empty grantResults array counts as not granted, so nothing is displayed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                displayVideos(bucketId);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        SubMenu viewAs = menu.findItem(R.id.viewAs).getSubMenu();
        // Folder view is hidden in this screen's menu, so only time and list view can be picked
        // here.
        viewAs.findItem(R.id.folderView).setVisible(false);
        // Ticks the entry matching the stored view type. An unrecognised value leaves every entry
        // unticked; the same holds for the sort type below.
        if (AppController.getViewType().equalsIgnoreCase(
                "time_viewtype")) {
            viewAs.findItem(R.id.timeView).setChecked(true);
        } else if (AppController.getViewType().equalsIgnoreCase(
                "folder_viewtype")) {
            viewAs.findItem(R.id.folderView).setChecked(true);
        } else if (AppController.getViewType().equalsIgnoreCase(
                "list_viewtype")) {
            viewAs.findItem(R.id.fileView).setChecked(true);
        }
        SubMenu subMenu = menu.findItem(R.id.sortAs).getSubMenu();
        if (AppController.getSortType().equalsIgnoreCase("sort_name")) {
            subMenu.findItem(R.id.sortName).setChecked(true);
        } else if (AppController.getSortType().equalsIgnoreCase(
                "sort_date")) {
            subMenu.findItem(R.id.sortDate).setChecked(true);
        } else if (AppController.getSortType().equalsIgnoreCase(
                "sort_size")) {
            subMenu.findItem(R.id.sortSize).setChecked(true);
        }
        // The sort-order checkbox mirrors the descending flag.
        subMenu.findItem(R.id.sortOrder).setChecked(
                AppController.isSortDesc());

        ///MENU SEARCH
        searchMenuItem = menu.findItem(R.id.menu_search);
        // searchMenuItem is kept so onOptionsItemSelected and collapseListener can collapse the
        // search view later.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String text) {
                if (videoListManager.adapter != null) {
                    // Filters on the lower-cased query on every keystroke. It is skipped while the
                    // manager has no adapter yet.
                    videoListManager.adapter.filter(text.toLowerCase());
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                // Returning true marks the submit as handled, so SearchView takes no default
                // action; filtering already happened during typing.
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu choice first collapses the search view, so a new sort or view is never
        // applied on top of a filtered list.
        searchMenuItem.collapseActionView();
        switch (item.getItemId()) {
            case R.id.fieldMenu:
                // With no saved selection, the dialog opens with nothing ticked.
                Integer[] selectAbleFields = new Integer[]{};
                Integer[] checkedFields = AppController.getSelectedFields();
                if (checkedFields != null) {
                    selectAbleFields = checkedFields;
                }
                MaterialDialog.Builder builder = new MaterialDialog.Builder(SubFolderActivity.this);
                builder.theme(Theme.LIGHT);
                // Because the multi-choice callback is always called, each toggle saves the
                // selected fields at once and refreshes the adapter's view options; OK and Cancel
                // apply nothing further.
                builder.title(R.string.fields)
                        .alwaysCallMultiChoiceCallback()
                        .items(getResources().getStringArray(R.array.fields))
                        .itemsCallbackMultiChoice(selectAbleFields,
                                new MaterialDialog.ListCallbackMultiChoice() {

                                    @Override
                                    public boolean onSelection(Integer[] which) {
                                        AppController.setSelectedFields(which);
                                        if (videoListManager != null && videoListManager.adapter != null) {
                                            videoListManager.adapter.loadViewOptions();
                                        }
                                        return false;
                                    }
                                }).positiveText(R.string.ok)
                        .negativeText(android.R.string.cancel);
                builder.show();
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });
                builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.sortName:
                item.setChecked(true);
                AppController.setSortType("sort_name");
                sortVideos();
                break;
            case R.id.sortDate:
                item.setChecked(true);
                AppController.setSortType("sort_date");
                sortVideos();
                break;
            case R.id.sortSize:
                item.setChecked(true);
                AppController.setSortType("sort_size");
                sortVideos();
                break;
            // Flips the descending flag and the checkbox together. If the flag is true, the item
            // becomes unchecked and the flag false.
            case R.id.sortOrder:
                item.setChecked(!AppController.isSortDesc());
                AppController.setSortDesc(!AppController.isSortDesc());
                sortVideos();
                break;
            // View-type changes reload from the loader, while sort changes only rebuild the
            // current list through sortVideos.
            case R.id.fileView:
                item.setChecked(true);
                AppController.setViewType("list_viewtype");
                loadVideos(bucketId);
                break;
            case R.id.timeView:
                item.setChecked(true);
                AppController.setViewType("time_viewtype");
                loadVideos(bucketId);
                break;
            case R.id.folderView:
                item.setChecked(true);
                AppController.setViewType("folder_viewtype");
                loadVideos(bucketId);
                break;
            case R.id.menu_refresh:
                loadVideos(bucketId);
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                // Unhandled items go to the superclass; every handled item returns true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    public void loadVideos(final String bucketID) {
        // onPreExecute and onPostExecute run on the UI thread and show or hide the refresh
        // spinner. doInBackground does the fetch off the main thread.
        new AsyncTask() {

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                ArrayList<VideoDetailModel> vid = (ArrayList<VideoDetailModel>) o;
                // The list is refilled in place and given to setVideoList even when empty; the
                // empty state also shows the no-video layout.
                videoList.clear();
                videoList.addAll(vid);
                videoListManager.setVideoList(videoList);
                // For example, zero results show the no-video layout; one or more hide it.
                if (videoList.size() > 0) {
                    noVideoLayout.setVisibility(View.GONE);
                } else {
                    noVideoLayout.setVisibility(View.VISIBLE);
                }
                // Stops the spinner for menu reloads and pull-to-refresh alike.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return videoLoader.listener.fetch(
                        bucketID, false);
            }
        }.execute();
    }

    /**
     * Does no reload: the current list goes through removeDateHeaders and is handed back to the
     * manager, which gets the new sort setting already stored in AppController.
     */
    private void sortVideos() {
        videoList = VideoListManager.removeDateHeaders(videoList);
        videoListManager.setVideoList(videoList);
    }
}
