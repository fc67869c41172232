/*
 * Lists the videos that AppController stores as favorites and lets the user play, share, delete,
 * inspect, unfavorite or convert them. These actions come either from a contextual action mode or
 * from item callbacks sent by VideoListAdapter. Both paths find the selection by the isSelected
 * flag on each entry of videoList, the list object also handed to the adapter, and most of them
 * end by finishing the adapter's action mode. refreshVideos reloads that list from AppController
 * and switches between the list and an empty-state layout. onCreate saves the global view and sort
 * settings and forces a list view type, and onDestroy writes the saved values back.
 */
package org.syvitro.video.player.videoplayer.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.File;
import java.util.ArrayList;

import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.Utils.VideoConverter;
import org.syvitro.video.player.videoplayer.VideoPlayer.DemoPlayer;
import org.syvitro.video.player.videoplayer.adapter2.VideoListAdapter;
import org.syvitro.video.player.videoplayer.dialogs.DeleteDialog;
import org.syvitro.video.player.videoplayer.filemanager.FileProperties;
import org.syvitro.video.player.videoplayer.loader.VideoLoader;
import org.syvitro.video.player.videoplayer.pro.R;

public class FavoriteActivity extends AppCompatActivity {
    /**
     * Custom title view created in onCreateActionMode. onPrepareActionMode writes the selection
     * count into its item_count TextView, so it must exist before any prepare call.
     */
    private View actionModeView;
    /**
     * Backing list shared with videoAdapter. refreshVideos clears and refills this same instance
     * instead of assigning a new list.
     */
    public ArrayList<VideoDetailModel> videoList;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    FavoriteActivity activityContext;
    VideoListAdapter videoAdapter;
    FileProperties dialogHelper;
    private Toolbar toolbar;
    private LinearLayout emptyLayout;
    private VideoLoader listHelper;
    /**
     * Used only by onConvertToMp3, which starts conversion for a single video.
     */
    private VideoConverter favoritesHelper;
    /**
     * Holds the value read from AppController.getSortType in onCreate. onDestroy passes it back to
     * setSortType.
     */
    private String viewTypeSetting;
    /**
     * Holds the value read from AppController.getViewType in onCreate. onDestroy passes it back to
     * setViewType.
     */
    private String sortOrderSetting;

    /**
     * Starts as null and is handed to the adapter in onCreate. onDestroyActionMode sets it to null
     * again, and the rest of the code finishes the mode through videoAdapter.actionMode.
     */
    private ActionMode actionMode = null;
    /**
     * Contextual action bar used while items are selected, given to the adapter as actionCallback
     * in onCreate. Every handled action works on the entries of videoList whose isSelected is
     * true.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            actionModeView = getLayoutInflater().inflate(R.layout.actionmode, null);
            mode.setCustomView(actionModeView);

            inflater.inflate(R.menu.contextual, menu);
            // The contextual menu layout is shared, and this screen turns on its unfavorite entry.
            menu.findItem(R.id.menu_unfavorite).setVisible(true);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            TextView tv = (TextView) actionModeView.findViewById(R.id.item_count);
            // The string concatenation turns the count into text. Passing the int straight to
            // setText would make Android treat it as a string resource id. The count goes to both
            // the custom view and the mode title.
            tv.setText("" + videoAdapter.selectedCount);
            // Clears any click listener on the counter, so tapping it does nothing.
            tv.setOnClickListener(null);
            mode.setTitle("" + videoAdapter.selectedCount);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    ArrayList<String> deletePaths = new ArrayList<>();
                    ArrayList<Integer> deletepos = new ArrayList<Integer>();
                    // Walks videoList in order and collects the path of each selected entry. For
                    // example, selected entries at indices 1 and 3 give two paths in that order.
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).isSelected()) {
                            deletePaths.add(videoList.get(i).getPath());
                            deletepos.add(videoAdapter.getVisibleIndex(i));
                        }
                    }
                    // DeleteDialog asks for confirmation of the collected paths. Only onDeleted
                    // changes this screen; cancelling leaves the selection and the action mode as
                    // they are.
                    DeleteDialog deleteDialog = new DeleteDialog(activityContext);
                    deleteDialog.callback = new DeleteDialog.DeleteCallback() {
                        @Override
                        public void onDeleted() {
                            refreshVideos();

                            // Finishing the mode runs onDestroyActionMode, which clears the
                            // adapter's selection, so no separate clear is needed on this path.
                            if (videoAdapter.actionMode != null)
                                videoAdapter.actionMode.finish();

                            Toast.makeText(activityContext, "Files are deleted successfully.", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    deleteDialog.confirmDelete(deletePaths);
                    return true;

                case R.id.menu_play:
                    // Analytics logging is wrapped so that any exception it throws cannot stop
                    // playback.
                    try {
                        Answers.getInstance().logCustom(new CustomEvent("From Favorites Play"));
                    } catch (Exception ignored) {
                    }
                    ArrayList<VideoDetailModel> selectedList = new ArrayList<>();
                    for (VideoDetailModel vdoModel : videoList) {
                        if (vdoModel.isSelected()) {
                            selectedList.add(vdoModel);
                        }
                    }
                    // DemoPlayer takes its playlist from this static field, so it is assigned
                    // before the player starts. It is assigned even when the selection is empty.
                    DemoPlayer.sharedPlaylist = selectedList;
                    if (selectedList.size() > 0) {
                        Intent i2 = new Intent(activityContext, DemoPlayer.class);
                        // Only the first selected path is passed as videoPath, and isStream false
                        // marks it as a local file.
                        i2.putExtra("videoPath", selectedList.get(0).getPath());
                        i2.putExtra("isStream", false);
                        startActivity(i2);
                    } else
                        Toast.makeText(activityContext, "Something went wrong.", Toast.LENGTH_SHORT).show();


                    if (videoAdapter.actionMode != null)
                        videoAdapter.actionMode.finish();
                    return true;

                case R.id.menu_share:
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE); //action
                    intent.setType("video/*");  //data type
                    ArrayList<Uri> selectedFileUris = new ArrayList<>();
                    for (VideoDetailModel vdoFile : videoList) {
                        if (vdoFile.isSelected()) {
                            File file = new File(vdoFile.getPath());
                            Uri fileUri;
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                                fileUri = FileProvider.getUriForFile(activityContext, activityContext.getPackageName() + ".provider", file);
                            else
                                fileUri = Uri.fromFile(file);
                            selectedFileUris.add(fileUri);
                        }
                    }
                    // Lets the receiving app read the content URIs placed in EXTRA_STREAM.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedFileUris);//ArrayList<Uri> of extra
                    activityContext.startActivity(Intent.createChooser(intent, "Share Files"));

                    if (videoAdapter.actionMode != null)
                        videoAdapter.actionMode.finish();
                    return true;

                case R.id.menu_property:
                    ArrayList<File> files = new ArrayList<>();
                    for (VideoDetailModel vdoModel : videoList) {
                        if (vdoModel.isSelected()) {
                            files.add(new File(vdoModel.getPath()));
                        }
                    }
                    // An empty selection shows a toast instead of the properties dialog. The
                    // action mode stays open on this path.
                    if (files.size() > 0) {
                        dialogHelper.showProperties(activityContext, files, new FileProperties.DismissCallback() {
                            @Override
                            public void onDismissed() {
                            }
                        });
                    } else
                        Toast.makeText(activityContext, "Please select file", Toast.LENGTH_SHORT).show();
                    return true;

                case R.id.menu_unfavorite:
                    // Removes every selected path from the favorites store. refreshVideos then
                    // rebuilds the list from that store, so the screen follows what the store now
                    // returns.
                    for (VideoDetailModel vdoModel : videoList) {
                        if (vdoModel.isSelected()) {
                            AppController.removeVideoFromFav(vdoModel.getPath());
                        }
                    }
                    refreshVideos();
                    if (videoAdapter.actionMode != null)
                        videoAdapter.actionMode.finish();
                    return true;

            }
            // Menu ids not handled above return false, so the click is not treated as consumed.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs whenever the mode ends, whether it is finished by code above or closed by the
            // user. The selection is cleared each time.
            actionMode = null;
            videoAdapter.clearSelection();
        }
    };
    /**
     * Handles actions the adapter triggers outside the action menu. Unlike the menu path, it
     * cannot count on onDestroyActionMode running, so it clears the adapter selection itself.
     */
    VideoListAdapter.SelectionListener videoListener = new VideoListAdapter.SelectionListener() {
        @Override
        public void onDeleteSelected() {
            ArrayList<String> deletePaths = new ArrayList<>();
            ArrayList<Integer> deletepos = new ArrayList<Integer>();
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).isSelected()) {
                    deletePaths.add(videoList.get(i).getPath());
                    deletepos.add(videoAdapter.getVisibleIndex(i));
                }
            }
            DeleteDialog deleteDialog = new DeleteDialog(activityContext);
            deleteDialog.callback = new DeleteDialog.DeleteCallback() {
                @Override
                public void onDeleted() {
                    refreshVideos();

                    if (videoAdapter.actionMode != null)
                        videoAdapter.actionMode.finish();

                    // Cleared explicitly because on this path there may be no active action mode
                    // whose destruction would clear it.
                    videoAdapter.clearSelection();
                    Toast.makeText(activityContext, "Files are deleted successfully.", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel() {
                    // Cancelling also clears the selection, so the items do not stay marked after
                    // the dialog closes.
                    videoAdapter.clearSelection();
                }
            };
            deleteDialog.confirmDelete(deletePaths);
        }

        @Override
        public void onShare() {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE); //action
            intent.setType("video/*");  //data type
            ArrayList<Uri> selectedFileUris = new ArrayList<>();
            for (VideoDetailModel vdoFile : videoList) {
                if (vdoFile.isSelected()) {
                    File file = new File(vdoFile.getPath());
                    Uri fileUri;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                        fileUri = FileProvider.getUriForFile(activityContext, activityContext.getPackageName() + ".provider", file);
                    else
                        fileUri = Uri.fromFile(file);
                    selectedFileUris.add(fileUri);
                }
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedFileUris);//ArrayList<Uri> of extra
            activityContext.startActivity(Intent.createChooser(intent, "Share Files"));

            // Cleared right after the chooser starts, without waiting for the share to finish.
            videoAdapter.clearSelection();
            if (videoAdapter.actionMode != null)
                videoAdapter.actionMode.finish();
        }

        @Override
        public void onProperty() {
            ArrayList<File> files = new ArrayList<>();
            for (VideoDetailModel vdoModel : videoList) {
                if (vdoModel.isSelected()) {
                    files.add(new File(vdoModel.getPath()));
                }
            }
            if (files.size() > 0) {
                dialogHelper.showProperties(activityContext, files, new FileProperties.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        // Here the selection is cleared only once the properties dialog is
                        // dismissed.
                        videoAdapter.clearSelection();
                    }
                });
            } else
                Toast.makeText(activityContext, "Please select file", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUnfavorite(int position) {
            // The size check covers an empty list only. The entry at position is removed from the
            // store and from the in-memory list without a full reload. For example, removing
            // position 1 from three entries leaves two and the list stays shown, while removing
            // the last entry shows emptyLayout.
            if (videoList.size() > 0) {
                AppController.removeVideoFromFav(videoList.get(position).getPath());
                videoList.remove(position);
                videoAdapter.notifyDataSetChanged();
                if (videoList.size() <= 0) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onConvertToMp3(VideoDetailModel video) {
            // Conversion is handed entirely to VideoConverter, which was built with this activity
            // in onCreate.
            favoritesHelper.startConversion(video);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        // The anonymous callbacks use activityContext as their Context.
        activityContext=this;
        dialogHelper = new FileProperties();

        favoritesHelper = new VideoConverter(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(R.string.favorite);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Saves the current global view and sort values before the view type is overwritten.
        // onDestroy restores them.
        sortOrderSetting = AppController.getViewType();
        viewTypeSetting = AppController.getSortType();
        // Writes list_viewtype as the global view type while this screen is alive.
        AppController.setViewType("list_viewtype");

        videoList = new ArrayList<VideoDetailModel>();
        listHelper = new VideoLoader(this);
        videoAdapter = new VideoListAdapter(this, videoList);
        // The adapter gets the selection listener, the current action mode (null at this point)
        // and the action-mode callback it needs to start the contextual bar.
        videoAdapter.listener = videoListener;
        videoAdapter.actionMode = actionMode;
        videoAdapter.actionCallback = actionModeCallback;

        emptyLayout = (LinearLayout) findViewById(R.id.no_vdo_found_layout);
        recyclerView = (RecyclerView) findViewById(R.id.excludeRecyclerView);
        // A span count of 1 makes the grid a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(videoAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color1, R.color.swipe_color2, R.color.swipe_color3);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshVideos();

            }
        });
        // Called last because refreshVideos uses swipeRefreshLayout and emptyLayout, which stay
        // null until they are found above.
        refreshVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes back the settings saved in onCreate, undoing the forced list view type.
        AppController.setViewType(sortOrderSetting);
        AppController.setSortType(viewTypeSetting);
    }

    public void refreshVideos() {
        // getFavVideos is a direct call, so the indicator is turned off again before this method
        // returns. The closing setRefreshing(false) also ends a pull-to-refresh gesture.
        swipeRefreshLayout.setRefreshing(true);
        videoList.clear();
        videoList.addAll(AppController.getFavVideos());
        videoAdapter.notifyDataSetChanged();
        // An empty result hides the list container and shows emptyLayout. Any other result does
        // the opposite.
        if (videoList.size() <= 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

}
