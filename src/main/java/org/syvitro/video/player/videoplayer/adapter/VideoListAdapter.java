/*
 * Binds a video list to a RecyclerView in which date header rows sit between video rows, with the
 * row layout chosen by the view-type string from AppController (folder, list, or time).
 * loadViewOptions turns AppController's selected-field codes into show flags that onBindViewHolder
 * reads to hide or show each detail. A long press starts selection mode and an action mode from
 * the callback given to setActionMode; later taps toggle items and keep selectedCount and
 * selectedSize up to date, and outside that mode a tap opens the player. filter rebuilds the shown
 * list in place from the snapshot that resetFilter takes, so resetFilter must run while videos
 * still holds the full list.
 */
package org.syvitro.video.player.videoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import org.syvitro.video.player.videoplayer.Activity.SubFolderActivity;
import org.syvitro.video.player.videoplayer.Activity.TrimmerActivity;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.Utils.MediaUtils;
import org.syvitro.video.player.videoplayer.VideoPlayer.DemoPlayer;
import org.syvitro.video.player.videoplayer.pro.R;

public final class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType: a model whose isDate is true becomes a header
     * row, any other model an item row.
     */
    final int viewTypeHeader = 1;
    final int viewTypeItem = 0;
    /**
     * Selection state is shared by the click listeners, clearSelection and any outside code, since
     * these fields are public; selectedSize is the sum of getSize over the counted items and
     * selectedCount is how many there are.
     */
    public boolean inSelectionMode = false;
    public long selectedSize = 0;
    public int selectedCount = 0;
    /**
     * Receives the popup menu actions; the share, delete and properties entries mark the row
     * selected before calling it, so the receiver can find its target by isSelected.
     */
    MenuActionListener listener;
    /**
     * Display flags written by loadViewOptions and read on every bind; showDetailsFlag has no
     * matching code and stays false.
     */
    protected boolean showThumbnail = false;
    protected boolean showDuration = false;
    protected boolean showExtension = false;
    protected boolean showResolution = false;
    protected boolean showDetailsFlag = false;
    protected boolean showLocation = false;
    protected boolean showSize = false;
    protected boolean showDate = false;
    /**
     * Snapshot of the full list that filter uses as its source, so a cleared search can bring back
     * every row.
     */
    protected ArrayList<VideoDetailModel> filteredVideos;
    protected android.support.v7.view.ActionMode actionMode;
    private android.support.v7.view.ActionMode.Callback actionModeCallback;
    private final Context context;
    private final android.support.v7.app.AppCompatActivity activity;
    /**
     * The list actually displayed, and the same object the caller passed in; filter clears and
     * refills it in place, so the caller's list changes too.
     */
    private ArrayList<VideoDetailModel> videos;

    public VideoListAdapter(Context context, ArrayList<VideoDetailModel> videos) {
        this.context = context;
        // The context must be an AppCompatActivity, or this cast throws; the activity is needed to
        // start the action mode and the trimmer for a result.
        this.activity = (android.support.v7.app.AppCompatActivity) context;
        this.videos = videos;

        // filteredVideos must exist before resetFilter copies into it, and loadViewOptions comes
        // last so the flags are set before the first bind.
        this.filteredVideos = new ArrayList<>();
        resetFilter();
        loadViewOptions();
    }

    public final void loadViewOptions() {
        try {
            // Every flag is cleared first so that a code removed from the saved selection turns
            // its detail off.
            showThumbnail = false;
            showDuration = false;
            showExtension = false;
            showResolution = false;
            showDetailsFlag = false;
            showLocation = false;
            showSize = false;
            showDate = false;

            // Codes 0 to 6 map to thumbnail, duration, extension, resolution, location, size and
            // date, and unknown codes are ignored; for example [0, 4] shows the thumbnail and the
            // location and hides the rest.
            Integer[] tempArray = AppController.getSelectedFields();
            for (int i = 0; i < tempArray.length; i++) {
                if (tempArray[i] == 0) {
                    showThumbnail = true;
                } else if (tempArray[i] == 1) {
                    showDuration = true;
                } else if (tempArray[i] == 2) {
                    showExtension = true;
                } else if (tempArray[i] == 3) {
                    showResolution = true;
                } else if (tempArray[i] == 4) {
                    showLocation = true;
                } else if (tempArray[i] == 5) {
                    showSize = true;
                } else if (tempArray[i] == 6) {
                    showDate = true;
                }
            }
            // Rebinds every row so the new flags take effect at once.
            notifyDataSetChanged();
        } catch (Exception localException) {
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Headers use one layout whatever the view type; only item rows depend on it.
        if (viewType == viewTypeHeader) {
            final View view = LayoutInflater.from(context).inflate(R.layout.videolist_header_item, viewGroup, false);
            return new HeaderViewHolder(view);
        } else {
            View view;
            // Any view-type string other than folder or list falls through to the time layout.
            if (AppController.getViewType().equalsIgnoreCase("folder_viewtype")) {
                view = LayoutInflater.from(context).inflate(R.layout.video_folderview_item, viewGroup, false);
            } else if (AppController.getViewType().equalsIgnoreCase("list_viewtype")) {
                view = LayoutInflater.from(context).inflate(R.layout.video_filesview_item, viewGroup, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.video_timeview_item, viewGroup, false);
            }

            return new VideoViewHolder(view);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both row kinds read the model at the same position; a header is simply a model entry
        // whose isDate is true.
        final VideoDetailModel video = videos.get(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.dateText.setText(video.getDateStr());
        } else if (holder instanceof VideoViewHolder) {
            final VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // In folder view each row stands for a bucket: it shows the bucket name and file
            // count, and a tap opens SubFolderActivity with that bucket's id and name.
            if (AppController.getViewType().equalsIgnoreCase("folder_viewtype")) {
                viewHolder.nameText.setText(video.getBucketName());
                viewHolder.videoCountText.setText(video.getBucketFileCount() + " Videos");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Intent intent = new Intent(context, SubFolderActivity.class);
                        intent.putExtra("BucketID", video.getBucketId());
                        intent.putExtra("BucketName", video.getBucketName());
                        context.startActivity(intent);
                    }
                });
                // Returns early, so folder rows get no selection, thumbnail, long-press or
                // option-menu wiring.
                return;
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In selection mode a tap toggles this item instead of playing it.
                        if (inSelectionMode) {
                            video.setSelected(!video.isSelected());
                            if (!video.isSelected()) {
                                // Unselecting the last selected item leaves selection mode,
                                // finishes the action mode and sets the counters to zero outright;
                                // for example, with one 5 MB item selected, tapping it gives
                                // selectedCount 0 and selectedSize 0.
                                if (!isAnySelected()) {
                                    inSelectionMode = false;
                                    if (actionMode != null) {
                                        actionMode.finish();
                                    }
                                    selectedSize = 0;
                                    selectedCount = 0;
                                } else {
                                    // Otherwise the item's size and one count are taken off the
                                    // running totals.
                                    selectedSize = selectedSize - video.getSize();
                                    selectedCount = selectedCount - 1;
                                }
                            } else {
                                selectedSize = selectedSize + video.getSize();
                                selectedCount = selectedCount + 1;
                            }

                            // invalidate makes the action mode run its callback's
                            // onPrepareActionMode again, so it can show the new count.
                            if (actionMode != null) {
                                actionMode.invalidate();
                            }
                            notifyItemChanged(position);
                        } else {
                            // The whole current list, header entries and any filter result
                            // included, is handed to the player through the static sharedPlaylist,
                            // and videoPath tells it which entry to start with.
                            DemoPlayer.sharedPlaylist = videos;
                            final Intent intent = new Intent(context, DemoPlayer.class);
                            intent.putExtra("videoPath", video.getPath());
                            intent.putExtra("isStream", false);

                            context.startActivity(intent);
                        }
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        try {
                            // A long press only starts selection when it is not already active;
                            // the counters then start from this one item.
                            if (!inSelectionMode) {
                                System.out.println(">>>> onLongClick adapter item::::" + position);
                                inSelectionMode = true;
                                video.setSelected(true);
                                selectedSize = video.getSize();
                                selectedCount = 1;

                                // An action mode starts only if setActionMode supplied a callback;
                                // the returned mode is kept for the later invalidate and finish
                                // calls.
                                if (actionModeCallback != null) {
                                    actionMode = activity.startSupportActionMode(actionModeCallback);
                                }

                                notifyItemChanged(position);
                            }
                        } catch (Exception localException) {
                        }
                        // Returning true consumes the long press, so no ordinary click fires after
                        // it.
                        return true;
                    }
                });

                // findViewById returns null when a layout has no more_option view, so this check
                // leaves such rows without a menu.
                if (viewHolder.moreOption != null) {
                    viewHolder.moreOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupMenu popup = new PopupMenu(context, viewHolder.moreOption);
                            popup.setGravity(Gravity.END);

                            popup.inflate(R.menu.options_menu);

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        // Play gives the same result as a plain tap outside
                                        // selection mode.
                                        case R.id.op_menu_play:
                                            DemoPlayer.sharedPlaylist = videos;
                                            final Intent intent = new Intent(context, DemoPlayer.class);
                                            intent.putExtra("videoPath", video.getPath());
                                            intent.putExtra("isStream", false);
                                            context.startActivity(intent);
                                            break;
                                        case R.id.op_menu_share:
                                            video.setSelected(true);
                                            listener.onShare();
                                            break;
                                        case R.id.op_menu_delete:
                                            video.setSelected(true);
                                            listener.onDelete();
                                            break;
                                        case R.id.op_menu_cutvideo:
                                            Intent cutIntent = new Intent(activity, TrimmerActivity.class);
                                            // getDuration holds milliseconds as a string; "95000"
                                            // becomes 95 seconds, and 30 is used when the string
                                            // does not parse.
                                            int duration = 30;
                                            try {
                                                duration = (int) (Long.parseLong(video.getDuration()) / 1000);
                                            } catch (Exception localException) {
                                            }
                                            cutIntent.putExtra("EXTRA_VIDEO_DURATION", duration);
                                            cutIntent.putExtra("EXTRA_VIDEO_PATH", video.getPath());
                                            // Request code 100 lets the activity's
                                            // onActivityResult tell the trimmer's result apart.
                                            activity.startActivityForResult(cutIntent, 100);
                                            break;
                                        case R.id.op_menu_convrtmp3:
                                            listener.onConvertToMp3(video);
                                            break;
                                        case R.id.op_menu_property:
                                            video.setSelected(true);
                                            listener.onShowProperties();
                                            break;
                                    }
                                    return false;
                                }
                            });

                            // The menu and its listener are built on every tap, but the popup only
                            // shows outside selection mode.
                            if (!inSelectionMode) {
                                popup.show();
                            }
                        }
                    });
                }

                // List view marks a selected row with a background colour and hides the overlay;
                // the other views show selectionLayout as the overlay instead.
                if (video.isSelected()) {
                    if (!AppController.getViewType().equalsIgnoreCase("list_viewtype")) {
                        viewHolder.selectionLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.itemView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.selection_color));
                        viewHolder.selectionLayout.setVisibility(View.GONE);
                    }
                } else {
                    // The white background is restored because holders are recycled and may still
                    // carry the selection colour from another item.
                    if (AppController.getViewType().equalsIgnoreCase("list_viewtype")) {
                        holder.itemView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.white));
                    }
                    viewHolder.selectionLayout.setVisibility(View.GONE);
                }

                viewHolder.nameText.setText(video.getName());
                viewHolder.durationText.setText(MediaUtils.formatDurationString(video.getDuration()));

                // Glide loads the thumbnail straight from the file path and crops it to fill the
                // view.
                Glide.with(context).load(video.getPath()).centerCrop().crossFade().into(viewHolder.thumbnail);

                // The location, date, size and resolution fields and the flag checks below apply
                // to list view only.
                if (AppController.getViewType().equalsIgnoreCase("list_viewtype")) {
                    viewHolder.durationSecText.setText("Length " + MediaUtils.formatDurationString(video.getDuration()));
                    viewHolder.locationText.setText(video.getBucketPath());
                    viewHolder.dateText.setText(MediaUtils.formatShortDate(video.getModifiedDate()));
                    viewHolder.sizeText.setText(MediaUtils.formatFileSize(video.getSize()));

                    if (showThumbnail) {
                        viewHolder.thumbCard.setVisibility(View.VISIBLE);
                        viewHolder.dummyImage.setVisibility(View.GONE);
                    } else {
                        viewHolder.thumbCard.setVisibility(View.GONE);
                        viewHolder.dummyImage.setVisibility(View.VISIBLE);
                    }

                    // The separate "Length" line shows only when duration is on and the thumbnail
                    // is off; lengthLayout below follows showDuration alone.
                    if (showDuration && !showThumbnail) {
                        viewHolder.durationSecText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.durationSecText.setVisibility(View.GONE);
                    }

                    if (showExtension) {
                        viewHolder.nameText.setText(video.getName());
                    } else {
                        // Cuts the name at its last dot, so "clip.final.mp4" shows as "clip.final"
                        // and a name without a dot stays whole.
                        String videoName = video.getName();
                        int dotIndex = videoName.lastIndexOf(".");
                        if (dotIndex >= 0) {
                            videoName = videoName.substring(0, dotIndex);
                        }
                        viewHolder.nameText.setText(videoName);
                    }

                    if (showResolution) {
                        viewHolder.resolutionText.setVisibility(View.VISIBLE);

                        // Resolution is stored as "width*height"; show the height part
                        String res = video.getResolution().substring(
                                video.getResolution().lastIndexOf("*") + 1,
                                video.getResolution().length()
                        ).trim();
                        // For example "1920*1080" shows as "1080p"; when there is no '*',
                        // lastIndexOf gives -1 and the whole string is kept.
                        viewHolder.resolutionText.setText(res + "p");
                    } else {
                        viewHolder.resolutionText.setVisibility(View.GONE);
                    }

                    if (showLocation) {
                        viewHolder.locationText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.locationText.setVisibility(View.GONE);
                    }

                    if (showDate) {
                        viewHolder.dateText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.dateText.setVisibility(View.GONE);
                    }

                    if (showSize) {
                        viewHolder.sizeText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.sizeText.setVisibility(View.GONE);
                    }
                }

                // Time view toggles the image itself, while list view toggles the card that wraps
                // it.
                if (AppController.getViewType().equalsIgnoreCase("time_viewtype")) {
                    if (showThumbnail) {
                        viewHolder.thumbnail.setVisibility(View.VISIBLE);
                        viewHolder.dummyImage.setVisibility(View.GONE);
                    } else {
                        viewHolder.thumbnail.setVisibility(View.GONE);
                        viewHolder.dummyImage.setVisibility(View.VISIBLE);
                    }
                }

                // lengthLayout follows showDuration in both list and time views.
                if (showDuration) {
                    viewHolder.lengthLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lengthLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    // Index of the given adapter position among the non-header items
    public final int getVideoPosition(int position) {
        // Counts non-header entries up to and including position, then subtracts one. For [H, V,
        // V, H, V], position 4 counts entries 1, 2 and 4, giving 3 and then 2. A header position
        // does not stop the loop, so position 3 also gives 2, the index of the next video.
        int videoIndex = 0;
        try {
            for (int i = 0; i < videos.size(); i++) {
                if (!videos.get(i).isDate()) {
                    videoIndex++;
                    if (i == position) {
                        break;
                    }
                }
            }
        } catch (Exception localException) {
        }
        if (videoIndex > 0) {
            videoIndex--;
        }
        return videoIndex;
    }

    protected final void clearSelection() {
        inSelectionMode = false;
        // Every model's flag is cleared and the counters reset; notifyDataSetChanged then redraws
        // all rows without the selection look.
        for (int localIdx = 0; localIdx < videos.size(); localIdx++) {
            videos.get(localIdx).setSelected(false);
        }
        selectedSize = 0;
        selectedCount = 0;

        notifyDataSetChanged();
    }

    @Override
    public final int getItemViewType(int position) {
        // A null entry or an out-of-range position, caught below, falls back to the item type.
        int localType = viewTypeItem;
        try {
            if (videos.get(position) != null) {
                if (videos.get(position).isDate()) {
                    localType = viewTypeHeader;
                }
            }
        } catch (Exception localException) {
        }
        return localType;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty rather than throwing.
        return (videos == null) ? 0 : videos.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they follow the row slot and not the video, and they shift
        // when filter changes the list.
        return (long) (position);
    }

    /**
     * The stored callback is what a later long press uses to start a fresh action mode.
     */
    public final void setActionMode(android.support.v7.view.ActionMode actionMode,
                                    android.support.v7.view.ActionMode.Callback actionModeCallBack) {
        this.actionMode = actionMode;
        this.actionModeCallback = actionModeCallBack;
    }

    /**
     * Copies the current shown list into the snapshot that filter searches.
     */
    public final void resetFilter() {
        filteredVideos.clear();
        filteredVideos.addAll(videos);
    }

    public final void filter(String charText) {
        try {
            System.out.println("mainArray :- " + videos.size());
            System.out.println("filterArray :- " + filteredVideos.size());
        } catch (Exception localException) {
            localException.printStackTrace();
        }

        // The query and each name are lowercased with the same default locale, so matching ignores
        // case.
        charText = charText.toLowerCase(Locale.getDefault());

        // An empty query restores the whole snapshot, headers included. Any other query drops
        // every header and keeps entries whose bucket name (folder view) or file name (other
        // views) contains it; for example "cat" matches "Cats.mp4".
        videos.clear();
        if (charText.length() == 0) {
            videos.addAll(filteredVideos);
        } else {
            for (VideoDetailModel video : filteredVideos) {
                if (AppController.getViewType().equalsIgnoreCase("folder_viewtype")) {
                    if (!video.isDate() && video.getBucketName() != null && video.getBucketName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        videos.add(video);
                    }
                } else {
                    if (!video.isDate() && video.getName() != null && video.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        videos.add(video);
                    }
                }

            }
        }
        notifyDataSetChanged();
    }

    /**
     * Scans the whole shown list and stops at the first selected model.
     */
    private boolean isAnySelected() {
        for (int localIdx = 0; localIdx < videos.size(); localIdx++) {
            if (videos.get(localIdx).isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the single date label of a header row.
     */
    private final class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView dateText;

        HeaderViewHolder(View view) {
            super(view);
            dateText = (TextView) view.findViewById(R.id.imagesDate);
        }
    }


    /**
     * One holder serves all three item layouts; views a layout lacks come back null from
     * findViewById, and onBindViewHolder only touches the list-only fields under list view.
     */
    private final class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        AppCompatImageView dummyImage;
        CardView thumbCard;
        ImageView moreOption;
        RelativeLayout selectionLayout;
        TextView nameText, durationText, durationSecText, videoCountText;
        TextView locationText;
        TextView dateText;
        TextView sizeText;
        TextView resolutionText;
        LinearLayout lengthLayout;

        VideoViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.aspectImage);
            dummyImage = (AppCompatImageView) view.findViewById(R.id.dummyImage);
            thumbCard = (CardView) view.findViewById(R.id.img_thumb_card);
            moreOption = (ImageView) view.findViewById(R.id.more_option);
            selectionLayout = (RelativeLayout) view.findViewById(R.id.selectionLayout);
            nameText = (TextView) view.findViewById(R.id.txtVideoName);
            durationText = (TextView) view.findViewById(R.id.txtDuration);
            durationSecText = (TextView) view.findViewById(R.id.txtDurationSec);
            locationText = (TextView) view.findViewById(R.id.txtLocation);
            dateText = (TextView) view.findViewById(R.id.txtDate);
            sizeText = (TextView) view.findViewById(R.id.txtSize);
            resolutionText = (TextView) view.findViewById(R.id.txtResolution);
            videoCountText = (TextView) view.findViewById(R.id.txtVideoCount);
            lengthLayout = (LinearLayout) view.findViewById(R.id.videoLengthLinear);
        }

    }

    /**
     * Carries the menu actions out to the host; share, delete and properties find their target by
     * its selected flag, while convert receives the model directly.
     */
    public interface MenuActionListener {
        public void onDelete();

        public void onShare();

        public void onShowProperties();

        public void onConvertToMp3(VideoDetailModel video);
    }

}
