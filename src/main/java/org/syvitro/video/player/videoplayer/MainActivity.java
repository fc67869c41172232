/*
 * Runs the main video list screen. On creation it may open the PIN lock screen, sizes the
 * navigation drawer, sends a GET request whose response goes to an AdsDownloader callback, creates
 * an InterstitialAdManager, and binds a RecyclerView adapter to the static videoList once storage
 * permission is held. Each reload goes through loadVideos, which fetches on an AsyncTask and
 * refills videoList in place. Menu choices write the view type, sort type, sort order and visible
 * fields into AppController, then either reload the list (view type) or re-sort the loaded list.
 * Search text filters the adapter's inner adapter, and the adapter can call back through
 * OnSearchCollapseListener to close the search and reload.
 */
package org.syvitro.video.player.videoplayer;

import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.conn.params.ConnManagerParams;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.protocol.HttpContext;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.net.URI;
import java.util.ArrayList;

import org.syvitro.video.player.videoplayer.Activity.DrawerFragment;
import org.syvitro.video.player.videoplayer.Activity.SettingsActivity;
import org.syvitro.video.player.videoplayer.Advertize.CustomAds.AdsDownloader;
import org.syvitro.video.player.videoplayer.Advertize.InterstitialAdManager;
import org.syvitro.video.player.videoplayer.LockView.LockScreenActivity;
import org.syvitro.video.player.videoplayer.Model.ResumeVideoModel;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.Utils.PermissionChecker;
import org.syvitro.video.player.videoplayer.VideoPlayer.DemoPlayer;
import org.syvitro.video.player.videoplayer.adapter.VideoListManager;
import org.syvitro.video.player.videoplayer.loader.VideoLoader;
import org.syvitro.video.player.videoplayer.pro.R;

public class MainActivity extends AppCompatActivity {
    private RecyclerView recyclerView = null;
    private Toolbar toolbar = null;

    private LinearLayout noVideoLayout = null;
    private FloatingActionButton floatingButton = null;

    //load videos
    private VideoLoader videoLoader = null;

    //permission checker
    private PermissionChecker permissionHelper = null;
    private SwipeRefreshLayout swipeRefresh = null;

    //video adapter
    public static ArrayList<VideoDetailModel> videoList = null;
    VideoListManager videoAdapter = null;

    //Drawer Menu
    private DrawerFragment drawerFragment = null;

    AdsDownloader customAds = null;
    private InterstitialAdManager adHelper;

    //searchView
    private SearchView searchView = null;
    private MenuItem searchMenuItem;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The lock screen is started on top, but the setup below still runs, so the list loads
        // behind it.
        if (AppController.isPinLockEnabled()) {
            Intent lockIntent = new Intent(this, LockScreenActivity.class);
            lockIntent.putExtra("Type", "Unlock");
            startActivity(lockIntent);
        }

        //set toolbar as actionbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //store screen size
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen size in pixels is stored in AppController statics for use outside this
        // activity.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AppController.bannerHeight = displayMetrics.heightPixels;
        AppController.baseWidth = displayMetrics.widthPixels;

        //initialize navigation drawer
        drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        DrawerLayout.LayoutParams drawerParams = (DrawerLayout.LayoutParams) drawerFragment.navigationView.getLayoutParams();
        // The drawer width comes from scaleToScreen(600) rather than a fixed pixel value. START
        // gravity makes it open from the layout-direction start edge.
        drawerParams.width = AppController.scaleToScreen(600);
        drawerParams.gravity = Gravity.START;
        drawerFragment.navigationView.setLayoutParams(drawerParams);
        drawerFragment.setupDrawer((DrawerLayout) findViewById(R.id.drawerLayout), toolbar);

        //log which view type is used
        try {
            // Analytics errors are swallowed so that logging can never abort startup.
            Answers.getInstance().logCustom(new CustomEvent("View Used : "+ AppController.getViewType()));
        } catch (Exception e) { }

        //initialize custom ads loader
        customAds = new AdsDownloader(this);

        //http client with connect and response timeouts of 120000 ms
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // 120000 ms is two minutes. The same value is used for the connection-manager wait,
        // connection setup and the socket read timeout.
        httpClient.connectTimeout = 120000;
        // The params come from the underlying DefaultHttpClient, so the timeouts set here apply to
        // the client that runs the request.
        HttpParams httpParams = httpClient.httpClient.getParams();
        ConnManagerParams.setTimeout(httpParams, httpClient.connectTimeout);
        HttpConnectionParams.setConnectionTimeout(httpParams, httpClient.connectTimeout);
        httpClient.responseTimeout = 120000;
        HttpConnectionParams.setSoTimeout(httpClient.httpClient.getParams(), httpClient.responseTimeout);

        String url = "";
        if("ad1".equalsIgnoreCase("ad1")) {
            url = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=YOUR_FLICKR_API_KEY&photoset_id=72157699903545254&user_id=00000000%40N00&extras=description%2Curl_s%2C+url_m%2C+url_o&format=json&nojsoncallback=1";
        } else if("ad1".equalsIgnoreCase("ad2")) {
            url = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=YOUR_FLICKR_API_KEY&photoset_id=72157699903545254&user_id=00000000%40N00&extras=description%2Curl_s%2C+url_m%2C+url_o&format=json&nojsoncallback=1";
        }
        // The handler is an inner-class instance of customAds, so the response is delivered to
        // that AdsDownloader.
        ResponseHandlerInterface adsRequest = customAds.new ResponseCallback("ad1");

        //send the GET request for the ads on the client's thread pool
        DefaultHttpClient client = httpClient.httpClient;
        HttpContext httpContext = httpClient.httpContext;
        HttpUriRequest getRequest = new HttpGet(URI.create(url).normalize());
        // A synchronous handler that does not use a pool thread is rejected with
        // IllegalArgumentException before anything is submitted.
        if (adsRequest.getUseSynchronousMode() && !adsRequest.getUsePoolThread()) {
            throw new IllegalArgumentException("Synchronous ResponseHandler used in AsyncHttpClient. You should create your response handler in a looper thread or use SyncHttpClient instead.");
        }
        adsRequest.setRequestURI(getRequest.getURI());
        adsRequest.setRequestHeaders(getRequest.getAllHeaders());
        AsyncHttpRequest asyncRequest = new AsyncHttpRequest(client, httpContext, getRequest, adsRequest);
        httpClient.threadPool.submit(asyncRequest);
        // The RequestHandle is not kept, so this activity cannot cancel the request.
        new RequestHandle(asyncRequest);

        //initialize ad loader
        adHelper = new InterstitialAdManager(this);
        adHelper.showAdOnChance(3);
        adHelper.preloadAd();
        adHelper.showAdRandomly(4);

        // onCreate clears the flag before onResume runs. The first-launch reload in onResume
        // therefore happens only if something sets the flag true again after this point.
        if (AppController.isFirstLaunch) {
            AppController.isFirstLaunch = false;
        }

        videoList = new ArrayList<VideoDetailModel>();
        noVideoLayout = (LinearLayout) findViewById(R.id.no_vdo_found_layout);
        floatingButton = (FloatingActionButton) findViewById(R.id.floating_action_button);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2, R.color.swipe_color3);
        recyclerView = (RecyclerView) findViewById(R.id.videoRecyclerView);

        // Pull-to-refresh reloads from the root path "", just as the menu refresh does.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos("");
            }
        });

        videoAdapter = new VideoListManager(this);
        // searchCollapseListener is a field initializer that runs at construction, so it is
        // already non-null here.
        videoAdapter.adapterListener = searchCollapseListener;
        videoLoader = new VideoLoader(this);
        permissionHelper = new PermissionChecker(this);

        // Without permission the list stays empty until onRequestPermissionsResult reports a
        // grant.
        if (permissionHelper.hasPermissions())
            showVideos();
    }

    private void showVideos() {
        // The adapter is bound to the shared list before the first load, so the in-place refill in
        // loadVideos reaches it.
        videoAdapter.setData(recyclerView, videoList);
        loadVideos("");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //reload activity if user enables the storage permission
        switch (requestCode) {
            case PermissionChecker.REQUEST_CODE:
                // Only the first grant result is checked. A denial leaves the screen empty and
                // triggers no further request here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    showVideos();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        System.out.println(">>> onActivityResult........" + requestCode + "::" + resultCode);
        Uri uri = null;
        // Request 3 returns a content URI chosen by the user. On RESULT_OK the URI is saved in
        // AppController as the documents URI.
        if (requestCode == 3) {
            String prevDocumentsUri = AppController.getDocumentsUri();
            Uri prevUriObject = prevDocumentsUri != null ? Uri.parse(prevDocumentsUri) : null;

            if (resultCode == Activity.RESULT_OK) {
                uri = resultData.getData();
                if (uri != null)
                    AppController.setDocumentsUri(uri.toString());
            }

            if (resultCode != Activity.RESULT_OK) {
                if (uri != null)
                    AppController.setDocumentsUri(prevUriObject.toString());
                return;
            }

            // Only the read and write grant bits of the returned flags are kept.
            // takePersistableUriPermission exists from API 19 (KITKAT) and keeps that access
            // across restarts.
            int takeFlags = resultData.getFlags();
            takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                getContentResolver().takePersistableUriPermission(uri, takeFlags);
        }else if(requestCode == 100 && resultCode == 101) {
            loadVideos("");
            adHelper.showPreloadedAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.mainmenu, menu);

        //get view as menu to set selected view
        SubMenu subMenu = menu.findItem(R.id.viewAs).getSubMenu();
        // The stored strings are compared case-insensitively. An unrecognised value leaves no
        // radio item checked.
        if (AppController.getViewType().equalsIgnoreCase("time_viewtype"))
            subMenu.findItem(R.id.timeView).setChecked(true);
        else if (AppController.getViewType().equalsIgnoreCase("folder_viewtype"))
            subMenu.findItem(R.id.folderView).setChecked(true);
        else if (AppController.getViewType().equalsIgnoreCase("list_viewtype"))
            subMenu.findItem(R.id.fileView).setChecked(true);

        //get sort menu to set selected sort type
        subMenu = menu.findItem(R.id.sortAs).getSubMenu();
        if (AppController.getSortType().equalsIgnoreCase("sort_name"))
            subMenu.findItem(R.id.sortName).setChecked(true);
        else if (AppController.getSortType().equalsIgnoreCase("sort_date"))
            subMenu.findItem(R.id.sortDate).setChecked(true);
        else if (AppController.getSortType().equalsIgnoreCase("sort_size"))
            subMenu.findItem(R.id.sortSize).setChecked(true);

        //Check sort type & set on menu
        subMenu.findItem(R.id.sortOrder).setChecked(AppController.isSortDesc());

        searchMenuItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing more, because filtering already happens on every text
                // change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // The query is lowercased before filtering. While the inner adapter is still null
                // (nothing loaded yet) the text is ignored. Returning false leaves the
                // SearchView's default handling in place.
                if (videoAdapter.adapter != null)
                    videoAdapter.adapter.filter(newText.toLowerCase());
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //close search if it's open and any menuitem is clicked
        searchMenuItem.collapseActionView();

        switch (item.getItemId()) {
            // A view-type change triggers a full reload, whereas the sort choices below only
            // re-sort what is already loaded.
            case R.id.fileView:
                item.setChecked(true);
                AppController.setViewType("list_viewtype");
                loadVideos("");
                return true;

            case R.id.folderView:
                item.setChecked(true);
                AppController.setViewType("folder_viewtype");
                loadVideos("");
                return true;

            case R.id.timeView:
                item.setChecked(true);
                AppController.setViewType("time_viewtype");
                loadVideos("");
                return true;

            case R.id.sortName:
                item.setChecked(true);
                AppController.setSortType("sort_name");
                sortVideos();
                return true;

            case R.id.sortDate:
                item.setChecked(true);
                AppController.setSortType("sort_date");
                sortVideos();
                return true;

            case R.id.sortSize:
                item.setChecked(true);
                AppController.setSortType("sort_size");
                sortVideos();
                return true;

            case R.id.fieldMenu:
                Integer[] selected = AppController.getSelectedFields();
                // With no saved selection the dialog opens with no fields checked.
                if (selected == null)
                    selected = new Integer[]{};
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    builder.theme(Theme.LIGHT);
                    // alwaysCallMultiChoiceCallback fires the callback on each toggle, so fields
                    // are saved and rows refreshed while the dialog is open, not only when OK is
                    // pressed.
                    builder.title(R.string.fields)
                            .alwaysCallMultiChoiceCallback()
                            .items(getResources().getStringArray(R.array.fields))
                            .itemsCallbackMultiChoice(selected, new MaterialDialog.ListCallbackMultiChoice() {
                                @Override
                                public boolean onSelection(Integer[] selection) {
                                    AppController.setSelectedFields(selection);
                                    if (videoAdapter != null && videoAdapter.adapter != null) {
                                        videoAdapter.adapter.loadViewOptions();
                                    }
                                    return false;
                                }

                            })
                            .positiveText(R.string.ok).
                            negativeText(android.R.string.cancel);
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
                return true;

            case R.id.sortOrder:
                // Both the checkbox and the stored flag flip. For example, if isSortDesc was true,
                // the item becomes unchecked and false is stored before re-sorting.
                item.setChecked(!AppController.isSortDesc());
                AppController.setSortDesc(!AppController.isSortDesc());
                sortVideos();
                return true;

            case R.id.settings:
                Intent prefsIntent = new Intent(this, SettingsActivity.class);
                startActivity(prefsIntent);
                // Settings uses break rather than return, so the result comes from the superclass
                // call below.
                break;

            case R.id.menu_refresh:
                loadVideos("");
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sorts the videos
     */
    private void sortVideos() {
        // Date-header entries are stripped from the list first. If nothing remains, the adapter is
        // left untouched; otherwise the header-free list becomes videoList and is handed to the
        // adapter.
        videoList = VideoListManager.removeDateHeaders(videoList);
        if (videoList == null || videoList.size() <= 0)
            return;
        videoAdapter.setVideoList(videoList);
    }

    /**
     * Start fetch videos from device
     */
    public final void loadVideos(final String folderPath) {

        // Without permission this is a silent no-op: the refresh spinner is never started.
        if (permissionHelper.hasPermissions()) {
            new AsyncTask() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    // Clearing the recycled pool forces row views to be recreated instead of
                    // reused from before the reload.
                    recyclerView.getRecycledViewPool().clear();
                    swipeRefresh.setRefreshing(true);
                }

                @Override
                protected Object doInBackground(final Object[] params) {
                    // Runs off the main thread. Every caller in this activity passes "" as the
                    // folder path.
                    return videoLoader.listener.fetch(folderPath, false);
                }

                @Override
                protected void onPostExecute(final Object aVoid) {
                    // The raw AsyncTask yields an Object, which is cast to the list returned by
                    // fetch.
                    final ArrayList<VideoDetailModel> videos = (ArrayList<VideoDetailModel>) aVoid;
                    super.onPostExecute(videos);

                    //replace previous videos
                    videoList.clear();
                    // clear plus addAll keeps the same list object that showVideos gave the
                    // adapter, instead of assigning a new one.
                    videoList.addAll(videos);

                    // The adapter is given the list even when empty, so no old rows stay; an empty
                    // result also shows the empty-state layout.
                    videoAdapter.setVideoList(videoList);
                    // The adapter always receives the list, even when it is empty, so no stale
                    // rows remain; an empty result also shows the empty-state layout.
                    if (videoList.size() > 0) {
                        noVideoLayout.setVisibility(View.GONE);
                    } else {
                        noVideoLayout.setVisibility(View.VISIBLE);
                    }
                    swipeRefresh.setRefreshing(false);

                }
            }.execute();
        }
    }

    /**
     * Floating button click listener, plays the last played video again
     */
    public void floatingButtonClick(View view) {
        try {
            Answers.getInstance().logCustom(new CustomEvent("FloatingButton Play"));
        } catch (Exception e) { }
        // The last entry in the history is the one replayed. A null or empty history shows a toast
        // instead.
        ArrayList<ResumeVideoModel> videoHistory = AppController.getRecentImages();
        if (videoHistory != null && videoHistory.size() > 0) {
            // The player receives the currently loaded list as its playlist.
            DemoPlayer.sharedPlaylist = videoList;
            Intent playIntent = new Intent(this, DemoPlayer.class);
            playIntent.putExtra("videoPath", videoHistory.get(videoHistory.size() - 1).getPath());
            playIntent.putExtra("isStream", false);
            startActivity(playIntent);
        } else
            Toast.makeText(this, "No recently played video found", Toast.LENGTH_SHORT).show();
    }

    OnSearchCollapseListener searchCollapseListener = new OnSearchCollapseListener() {
            @Override
            public void onSearchCollapse() {
                // Closing the search and reloading brings back the full, unfiltered list.
                searchMenuItem.collapseActionView();
                loadVideos("");
            }
        };

    @Override
    protected void onResume() {
        super.onResume();
        //hide floating button in case of disabled by user
        if (AppController.isFloatingButtonVisible())
            floatingButton.setVisibility(View.VISIBLE);
        else
            floatingButton.setVisibility(View.GONE);

        if (AppController.isFirstLaunch) {
            AppController.isFirstLaunch = false;
            loadVideos("");
        }
    }

    /**
     * This callback is handed to the adapter through adapterListener; MainActivity implements it
     * to close the search and reload.
     */
    public interface OnSearchCollapseListener {
        public void onSearchCollapse();
    }

}
