/*
 * Drives a RecyclerView of VideoDetailModel items. setData installs the list and a
 * VideoListAdapter, and setVideoList sorts the list with comparators chosen from AppController's
 * sort and view types, then adds header items in time view and rebuilds the grid. Selection
 * actions arrive through either the contextual action mode callback or the adapter's
 * MenuActionListener, and both act on the items flagged selected in videoList. Deletes go through
 * DeleteDialog, whose DeleteResultCallback edits videoList and adapter.filteredVideos directly
 * through package-private fields. setData must run before setVideoList, which uses recyclerView
 * and adapter.
 */
package org.syvitro.video.player.videoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.MainActivity;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.Advertize.InterstitialAdManager;
import org.syvitro.video.player.videoplayer.Utils.MediaUtils;
import org.syvitro.video.player.videoplayer.Utils.VideoConverter;
import org.syvitro.video.player.videoplayer.VideoPlayer.DemoPlayer;
import org.syvitro.video.player.videoplayer.dialogs.DeleteDialog;
import org.syvitro.video.player.videoplayer.filemanager.FileProperties;
import org.syvitro.video.player.videoplayer.pro.R;

public final class VideoListManager {
    final Context context;
    final VideoConverter fileUtils;
    public VideoListAdapter adapter;
    View actionModeView;
    public MainActivity.OnSearchCollapseListener adapterListener;
    final android.support.v7.app.AppCompatActivity activity;
    /**
     * DeleteResultCallback removes items from this list directly. In time view it also holds
     * header items whose isDate() is true.
     */
    ArrayList<VideoDetailModel> videoList;
    private RecyclerView recyclerView;
    final InterstitialAdManager adsHelper;
    /**
     * Passed to the adapter in setData, and set back to null by onDestroyActionMode.
     */
    public ActionMode actionMode;
    private final FileProperties fileOperationHelper;
    private GridLayoutManager layoutManager;

    public VideoListManager(Context context) {
        this.context = context;
        // The context must be an android.support.v7.app.AppCompatActivity instance or this cast throws
        // ClassCastException; the helpers below all share that activity.
        activity = (android.support.v7.app.AppCompatActivity) context;
        fileOperationHelper = new FileProperties();
        fileUtils = new VideoConverter(activity);
        adsHelper = new InterstitialAdManager(activity);
    }

    public final void setData(RecyclerView recyclerView, ArrayList<VideoDetailModel> videos) {
        this.recyclerView = recyclerView;
        // This runs while adapter still holds the previous adapter, or null on the first call, and
        // the setAdapter call below attaches the new one.
        setupLayoutManager();

        videoList = videos;
        adapter = new VideoListAdapter(context,videoList);
        adapter.listener = adapterCallback;
        adapter.setActionMode(actionMode, actionModeCallback);

        setVideoList(videoList);
        recyclerView.setAdapter(adapter);
    }

    public final void setVideoList(ArrayList<VideoDetailModel> videos) {
        // sortList returns its argument, so from here videoList and videos are one list object,
        // and every insertion below changes the caller's list.
        videoList = sortList(videos);
        if (AppController.getViewType().equalsIgnoreCase("time_viewtype")) {
            // Headers are built only for date and name sorting in time view, so size sorting adds
            // none.
            if (AppController.getSortType().equalsIgnoreCase("sort_date")) {
                ArrayList<VideoDetailModel> newList = videoList;
                if (newList != null && newList.size() != 0) {
                    if (AppController.getViewType().equalsIgnoreCase("time_viewtype")) {
                        // The first header takes the date of the first item, and the loop then
                        // starts at that header and skips it.
                        String date = MediaUtils.formatFullDate(newList.get(0).getModifiedDate());
                        VideoDetailModel header = new VideoDetailModel();
                        header.setDate(true);
                        header.setDateStr(date);
                        newList.add(0, header);

                        // size() is read again as headers are added. A new date inserts a header
                        // at i and pushes the item to i+1, where the next pass finds an equal date
                        // and stamps it. Example: dates A, A, B become H(A), A, A, H(B), B. Items
                        // with no modified date get neither a header nor a dateStr.
                        for (int i = 0; i < newList.size(); i++) {
                            if (!newList.get(i).isDate() && newList.get(i).getModifiedDate() != null) {
                                String str = MediaUtils.formatFullDate(newList.get(i).getModifiedDate());
                                if (!date.equalsIgnoreCase(str)) {
                                    date = str;
                                    VideoDetailModel header1 = new VideoDetailModel();
                                    header1.setDate(true);
                                    header1.setDateStr(date);
                                    newList.add(i, header1);
                                } else {
                                    newList.get(i).setDateStr(date);
                                }
                            }
                        }
                    }
                }
                videoList = newList;
            } else if (AppController.getSortType().equalsIgnoreCase("sort_name")) {
                ArrayList<VideoDetailModel> newList = videoList;
                if (newList != null && newList.size() != 0) {
                    if (AppController.getViewType().equalsIgnoreCase("time_viewtype")) {
                        // Items are grouped in the same way by the first character of the name,
                        // compared ignoring case, so "apple" and "Avatar" share the header "a".
                        // These headers also use setDate(true) and carry the letter in dateStr.
                        String date = String.valueOf(newList.get(0).getName().charAt(0));
                        VideoDetailModel header = new VideoDetailModel();
                        header.setDate(true);
                        header.setDateStr(date);
                        newList.add(0, header);

                        for (int i = 0; i < newList.size(); i++) {
                            if (!newList.get(i).isDate() && String.valueOf(newList.get(i).getName().charAt(0)) != null) {
                                String str = String.valueOf(newList.get(i).getName().charAt(0));
                                if (!date.equalsIgnoreCase(str)) {
                                    date = str;
                                    VideoDetailModel header1 = new VideoDetailModel();
                                    header1.setDate(true);
                                    header1.setDateStr(date);
                                    newList.add(i, header1);
                                } else {
                                    newList.get(i).setDateStr(date);
                                }
                            }
                        }
                    }
                }
                videoList = newList;
            }
        }
        // videos is the same object that was sorted and given headers above, so this keeps those
        // changes.
        videoList = videos;
        setupLayoutManager();
        // The layout may have switched between one and three columns, so cached item views are
        // discarded rather than reused.
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        adapter.resetFilter();
        adapter.loadViewOptions();
    }

    //time view uses a three-column grid with full-width date headers, other views a single column
    private void setupLayoutManager() {
        // Reads the videoList field on every call, so it follows later reassignments. A header
        // spans all 3 columns as a full-width row. A position past the end of videoList, or any
        // exception such as a null list, gets one column.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                try {
                    if (position < videoList.size() && videoList.get(position).isDate()) {
                        return 3;
                    } else {
                        return 1;
                    }
                } catch (Exception e) {
                    return 1;
                }
            }
        };

        if (AppController.getViewType().equalsIgnoreCase("time_viewtype")) {
            layoutManager = new GridLayoutManager(context, 3);
            layoutManager.setSpanSizeLookup(spanSizeLookup);
        } else {
            layoutManager = new GridLayoutManager(context, 1);
        }
        recyclerView.setLayoutManager(layoutManager);
        // adapter is null during the first setData call, and the null guard below then skips the
        // refresh.
        recyclerView.setAdapter(adapter);
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     *   removes header items and items without a modified date from the given list
     *   and returns the same list.
     * */
    public static ArrayList<VideoDetailModel> removeDateHeaders(ArrayList<VideoDetailModel> videoList) {
        if (videoList != null && videoList.size() != 0) {
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).isDate() || videoList.get(i).getModifiedDate() == null) {
                    videoList.remove(i);
                    i--;
                }
            }
            return videoList;
        }
        return videoList;
    }

    //sort list by the current sort type and order
    private static ArrayList<VideoDetailModel> sortList(ArrayList<VideoDetailModel> videoList) {
        try {
            // Folder view sorts buckets by name or file count, other views sort items by name or
            // size, and date sorting is the same in every view. Each comparator orders ascending.
            if (AppController.getSortType().equalsIgnoreCase("sort_name")) {
                if (AppController.getViewType().equalsIgnoreCase("folder_viewtype")) {
                    Collections.sort(videoList, BucketNameComparator.comparator);
                } else {
                    Collections.sort(videoList, NameComparator.comparator);
                }

            } else if (AppController.getSortType().equalsIgnoreCase("sort_date")) {
                Collections.sort(videoList, DateComparator.comparator);
            } else if (AppController.getSortType().equalsIgnoreCase("sort_size")) {
                if (AppController.getViewType().equalsIgnoreCase("folder_viewtype")) {
                    Collections.sort(videoList, BucketCountComparator.comparator);
                } else {
                    Collections.sort(videoList, SizeComparator.comparator);
                }
            }

            // The ascending order stays only when isSortDesc() is true and is reversed otherwise.
            // A sort type that matches no branch is still reversed.
            if (!AppController.isSortDesc()) {
                Collections.reverse(videoList);
            }
        } catch (Exception e) {

        }
        // Any exception above is swallowed, and the list comes back in whatever order it had
        // reached.
        return videoList;
    }

    /**
     * Shares every selected item through one ACTION_SEND_MULTIPLE chooser. The selection is
     * cleared only when exitActionMode is true, and any open action mode is finished whether or
     * not sharing worked.
     */
    private void shareSelected(boolean exitActionMode) {
        //try block to catch Exception if no app which can share video is installed in device
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("video/*");
            ArrayList<Uri> files = new ArrayList<>();
            for (VideoDetailModel video : videoList) {
                if (video.isSelected()) {
                    File file = new File(video.getPath());
                    files.add(Build.VERSION.SDK_INT >= 24
                            ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file) : Uri.fromFile(file));
                }
            }
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            context.startActivity(Intent.createChooser(intent, "Share Files"));
        } catch (Exception e) {
            Toast.makeText(context, "Can't share video.Please try again later.", Toast.LENGTH_SHORT).show();
        }
        if (exitActionMode) {
            adapter.clearSelection();
        }
        if (adapter.actionMode != null) {
            adapter.actionMode.finish();
        }
    }

    /**
     * With nothing selected, this only shows a toast and creates no FileActionCallback, so the
     * selection is left as it is.
     */
    private void showSelectedProperties(boolean exitActionMode) {
        ArrayList<File> files = new ArrayList<>();
        for (VideoDetailModel video : videoList) {
            if (video.isSelected()) {
                files.add(new File(video.getPath()));
            }
        }
        if (files.size() > 0) {
            fileOperationHelper.showProperties(context, files, new FileActionCallback(this, exitActionMode));
            return;
        }
        Toast.makeText(context, "Please select file", Toast.LENGTH_SHORT).show();
    }

    /**
     * The adapter receives this in setData. Its menu actions pass exitActionMode false and leave
     * selection clearing to onDestroyActionMode when the mode ends.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            // Kept in a field because onPrepareActionMode reads the item count view from it, so it
            // depends on this having run first.
            actionModeView = activity.getLayoutInflater().inflate(R.layout.actionmode, null);
            mode.setCustomView(actionModeView);
            inflater.inflate(R.menu.contextual, menu);

            // Returning true lets the mode be created, while false would cancel it.
            return true;
        }

        // Called each time the action mode is shown. Always called after creation, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            TextView tv = (TextView) actionModeView.findViewById(R.id.item_count);
            // Shows selectedCount both in the custom count view and in the mode title, and removes
            // any click handler from the count view.
            tv.setText(adapter.selectedCount + "");
            tv.setOnClickListener(null);
            mode.setTitle(adapter.selectedCount + "");
            return true;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_share: {
                    shareSelected(false);
                    return true;
                }
                case R.id.menu_delete: {
                    // Paths come from videoList, so selected items count even when the adapter
                    // shows a filtered subset. In that case DeleteResultCallback calls
                    // onSearchCollapse instead of removing items by index.
                    ArrayList<String> pathList = new ArrayList<>();
                    ArrayList<Integer> positions = new ArrayList<>();
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).isSelected()) {
                            pathList.add(videoList.get(i).getPath());
                            positions.add(adapter.getVideoPosition(i));
                        }
                    }
                    DeleteDialog deleteDialog = new DeleteDialog(activity);
                    // false means a cancelled delete keeps the selection while the action mode
                    // stays open.
                    deleteDialog.callback = new DeleteResultCallback(VideoListManager.this, false);
                    deleteDialog.confirmDelete(pathList);
                    return true;
                }

                case R.id.menu_property: {
                    showSelectedProperties(false);
                    return true;
                }

                case R.id.menu_lock: {
                    return true;
                }

                case R.id.menu_unlock: {
                    return true;
                }

                case R.id.menu_play: {
                    // Every selected item goes into the playlist in list order, and the player is
                    // started with the first one's path.
                    ArrayList<VideoDetailModel> selectedVideos = new ArrayList<>();
                    for (VideoDetailModel video : videoList) {
                        if (video.isSelected()) {
                            selectedVideos.add(video);
                        }
                    }
                    // DemoPlayer.sharedPlaylist is static and is replaced before the activity starts,
                    // even with an empty selection.
                    DemoPlayer.sharedPlaylist = selectedVideos;
                    if (selectedVideos.size() > 0) {
                        Intent intent = new Intent(context, DemoPlayer.class);
                        intent.putExtra("videoPath", selectedVideos.get(0).getPath());
                        intent.putExtra("isStream", false);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                    // The mode is finished both after the player starts and after the
                    // empty-selection toast.
                    if (adapter.actionMode != null) {
                        adapter.actionMode.finish();
                    }
                    return true;
                }

                default:
                    // An unhandled item id returns false, so the click is not consumed.
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Only this manager's actionMode field is reset here, and adapter.actionMode is a
            // separate field.
            actionMode = null;
            adapter.clearSelection();
        }
    };

    /**
     * Handles the same actions when they come from the adapter's item menu. These paths pass
     * exitActionMode true, so the helpers and callbacks clear the selection themselves instead of
     * relying on an action mode ending.
     */
    VideoListAdapter.MenuActionListener adapterCallback = new VideoListAdapter.MenuActionListener() {
        @Override
        public void onShare() {
            shareSelected(true);
        }

        @Override
        public void onDelete() {
            ArrayList<String> pathList = new ArrayList<>();
            ArrayList<Integer> positions = new ArrayList<>();
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).isSelected()) {
                    pathList.add(videoList.get(i).getPath());
                    positions.add(adapter.getVideoPosition(i));
                }
            }
            DeleteDialog deleteDialog = new DeleteDialog(activity);
            // true means the selection is cleared after both a delete and a cancel.
            deleteDialog.callback = new DeleteResultCallback(VideoListManager.this, true);
            deleteDialog.confirmDelete(pathList);
        }

        @Override
        public void onShowProperties() {
            showSelectedProperties(true);
        }

        @Override
        public void onConvertToMp3(VideoDetailModel video) {
            // Only this one video goes to the VideoConverter built in the constructor, whatever
            // else is selected.
            fileUtils.startConversion(video);

        }
    };
}
