/*
 * Shows videos as rows and runs a multi-select mode over them. The constructor turns the codes
 * from AppController.getSelectedFields() into flags that choose which optional details appear.
 * Binding also reads AppController.getViewType() to apply list-only and time-only layout rules. A
 * tap plays the video in DemoPlayer, with the whole list as its playlist, or toggles the row's
 * selection when in selection mode. A long press enters selection mode and may start an
 * ActionMode. The public fields selectionMode, selectedCount and totalSize are kept in step with
 * the models' selected flags by the click handlers and clearSelection. Menu actions that need the
 * host are sent to listener.
 */
package org.syvitro.video.player.videoplayer.adapter2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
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
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;

import org.syvitro.video.player.videoplayer.Activity.TrimmerActivity;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.Utils.MediaUtils;
import org.syvitro.video.player.videoplayer.VideoPlayer.DemoPlayer;
import org.syvitro.video.player.videoplayer.pro.R;

public final class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final AppCompatActivity activity;

    private ArrayList<VideoDetailModel> videos;
    /**
     * Turns on with a long press. It turns off when the last selected row is tapped again or when
     * clearSelection runs.
     */
    public boolean selectionMode = false;
    /**
     * This is the sum of getSize() over the selected rows, and selectedCount is how many there
     * are. Clicks adjust both step by step instead of recounting.
     */
    public long totalSize = 0;
    public int selectedCount = 0;
    protected boolean showCardThumb = false;
    protected boolean showLengthBar = false;
    protected boolean showExtension = false;
    protected boolean showResolution = false;
    protected boolean showPathOption = false;
    protected boolean showLocation = false;
    protected boolean showSize = false;
    protected boolean showDate = false;
    /**
     * The host sets this before any long press. If it is null, selection mode still starts but no
     * action mode appears.
     */
    public ActionMode.Callback actionCallback = null;
    public ActionMode actionMode = null;

    /**
     * This is called without a null check by the unfavorite, convert, delete, share and property
     * menu items, so it must be set before the menu is used.
     */
    public SelectionListener listener;

    /**
     * Delete, share and property pass no item. The adapter first marks the row selected, so the
     * host finds its targets by scanning the selected flags.
     */
    public interface SelectionListener {
        void onDeleteSelected();

        void onUnfavorite( int index );

        void onConvertToMp3( VideoDetailModel item );

        void onShare();

        void onProperty();

    }


    public VideoListAdapter( Context gridContext, ArrayList<VideoDetailModel> data ) {
        context = gridContext;
        activity = (AppCompatActivity) context;
        videos = data;
        // Every flag is reset, then each code found in the array turns one on. Codes 0 to 6 mean
        // card thumbnail, length bar, extension, resolution, location, size and date, and any
        // other code is ignored. For example, {1, 5} shows only the length bar and the size.
        showCardThumb = false;
        showLengthBar = false;
        showExtension = false;
        showResolution = false;
        showPathOption = false;
        showLocation = false;
        showSize = false;
        showDate = false;
        Integer[] selected = AppController.getSelectedFields();


        for (int i = 0; i < selected.length; i++) {
            if (selected[i] == 0) {
                showCardThumb = true;
            } else if (selected[i] == 1) {
                showLengthBar = true;
            } else if (selected[i] == 2) {
                showExtension = true;
            } else if (selected[i] == 3) {
                showResolution = true;
            } else if (selected[i] == 4) {
                showLocation = true;
            } else if (selected[i] == 5) {
                showSize = true;
            } else if (selected[i] == 6) {
                showDate = true;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId( int position ) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, final int viewType ) {
// create a new view
        View itemView = LayoutInflater.from( context ).inflate( R.layout.video_filesview_item, parent, false );
        return new VideoViewHolder( itemView );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position ) {
        final VideoDetailModel video = videos.get( position );
        final VideoViewHolder vh = (VideoViewHolder) holder;


        // New listeners are made on every bind and capture this video and position, replacing
        // those left on a recycled holder. notifyItemChanged(position) assumes the list has not
        // shifted since the bind.
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                if (selectionMode) {
                    video.setSelected( !video.isSelected() );

                    // On deselect, if no row is still selected, selection mode ends, the action
                    // mode finishes and both counters are zeroed instead of reduced. For example,
                    // rows of 10 MB and 4 MB give 14 MB and 2. Deselecting the 4 MB row leaves 10
                    // MB and 1, and deselecting the other resets both to 0.
                    if (!video.isSelected()) {
                        if (!hasSelectedVideo()) {
                            selectionMode = false;
                            if (null != actionMode) {
                                actionMode.finish();
                            }
                            totalSize = 0;
                            selectedCount = 0;
                        } else {
                            totalSize -= video.getSize();
                            selectedCount -= 1;
                        }
                    } else {
                        totalSize += video.getSize();
                        selectedCount += 1;
                    }

                    // Invalidating makes the action mode run its prepare callback again, so it can
                    // read the updated counters.
                    if (actionMode != null)
                        actionMode.invalidate();

                    notifyItemChanged( position );
                } else {


                    try {
                        // Any failure while logging the analytics event is swallowed, so playback
                        // still starts.
                        Answers.getInstance().logCustom( new CustomEvent( "From Favorites Play" ) );
                    } catch (Exception ignored) {

                    }

                    // DemoPlayer receives this adapter's list as its shared playlist. The tapped
                    // file's path goes in the "videoPath" extra.
                    DemoPlayer.sharedPlaylist = videos;
                    Intent i = new Intent( context, DemoPlayer.class );
                    i.putExtra( "videoPath", video.getPath() );
                    i.putExtra( "isStream", false );
                    context.startActivity( i );
                }
            }
        } );
        holder.itemView.setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick( View view ) {
                try {
                    // A long press only starts selection. Once selection mode is on it does
                    // nothing. It always returns true to consume the event, so the tap handler
                    // does not also fire.
                    if (!selectionMode) {
                        System.out.println( ">>>> onLongClick adapter item::::" + position );
                        selectionMode = true;
                        video.setSelected( true );
                        // The counters are set rather than added to, because a long press always
                        // starts a fresh selection.
                        totalSize = video.getSize();
                        selectedCount = 1;
                        if (actionCallback != null)
                            actionMode = activity.startSupportActionMode( actionCallback );
                        notifyItemChanged( position );
                    }
                } catch (Exception ignored) {

                }
                return true;
            }
        } );

        vh.moreOption.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {

                // The popup is built anew on each tap. The unfavorite item is forced visible
                // because this list offers removal from it.
                PopupMenu menu = new PopupMenu( context, vh.moreOption );
                menu.setGravity( Gravity.END );
                menu.inflate( R.menu.options_menu );
                menu.getMenu().findItem( R.id.op_menu_unfavorite ).setVisible( true );
                menu.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick( MenuItem item ) {
                        int id = item.getItemId();
                        switch (id) {
                            case R.id.op_menu_play:
                                try {
                                    Answers.getInstance().logCustom( new CustomEvent( "From Favorites Play" ) );
                                } catch (Exception ignored) {

                                }

                                DemoPlayer.sharedPlaylist = videos;
                                Intent i = new Intent( context, DemoPlayer.class );
                                i.putExtra( "videoPath", video.getPath() );
                                i.putExtra( "isStream", false );
                                context.startActivity( i );
                                break;


                            case R.id.op_menu_unfavorite:
                                listener.onUnfavorite( position );
                                break;


                            case R.id.op_menu_cutvideo:

                                Intent intent = new Intent( activity, TrimmerActivity.class );
                                // Duration is held as a string of milliseconds and passed as whole
                                // seconds. For example, "125400" becomes 125. A video with no
                                // duration, such as one opened from another app, passes 30.
                                int duration = 30;
                                try {
                                    duration = (int) (Long.parseLong( video.getDuration() ) / 1000);
                                } catch (Exception ignored) {
                                }
                                intent.putExtra( "EXTRA_VIDEO_DURATION", duration );

                                intent.putExtra( "EXTRA_VIDEO_PATH", video.getPath() );
                                // Request code 100 is sent to the activity's onActivityResult when
                                // trimming returns.
                                activity.startActivityForResult( intent, 100 );


                                break;
                            case R.id.op_menu_convrtmp3:

                                listener.onConvertToMp3( video );


                                break;
                            case R.id.op_menu_delete:
                                // Only the model's flag is set here. selectionMode and the
                                // counters are left unchanged, and the listener picks the row up
                                // by its flag.
                                video.setSelected( true );
                                listener.onDeleteSelected();
                                break;
                            case R.id.op_menu_share:
                                video.setSelected( true );
                                listener.onShare();
                                break;
                            case R.id.op_menu_property:
                                video.setSelected( true );
                                listener.onProperty();
                                break;
                        }
                        return false;
                    }
                } );
                // The menu listener is attached even in selection mode, but the popup is shown
                // only outside it.
                if (!selectionMode)
                    menu.show();
            }
        } );


        // In list view a selected row is marked by its background colour, and in other view types
        // by the selection overlay. An unselected list row is reset to white because a recycled
        // view may keep a selected row's background.
        if (video.isSelected()) {
            if (!AppController.getViewType().equalsIgnoreCase( "list_viewtype" )) {
                vh.selectionLayout.setVisibility( View.VISIBLE );
            } else {
                holder.itemView.setBackgroundColor( ContextCompat.getColor(context, R.color.selection_color) );
                vh.selectionLayout.setVisibility( View.GONE );
            }
        } else {
            if (AppController.getViewType().equalsIgnoreCase( "list_viewtype" )) {
                holder.itemView.setBackgroundColor( ContextCompat.getColor(context, R.color.white) );
            }
            vh.selectionLayout.setVisibility( View.GONE );
        }


        vh.nameText.setText( video.getName() );

        vh.durationText.setText( MediaUtils.formatDurationString( video.getDuration() ) );

        // Glide loads a frame from the video file path, center-cropped with a cross-fade.
        Glide.with( context ).load( video.getPath() ).centerCrop().crossFade().into( vh.thumbnail );



        // Location, date, size, resolution and the spelled-out length are only filled and toggled
        // in list view. The length text appears only when the length bar is on and the card
        // thumbnail is off.
        if (AppController.getViewType().equalsIgnoreCase( "list_viewtype" )) {
            vh.durationSecText.setText( "Length " + MediaUtils.formatDurationString( video.getDuration() ) );
            vh.locationText.setText( video.getBucketPath() );
            vh.dateText.setText( MediaUtils.formatShortDate( video.getModifiedDate() ) );
            vh.sizeText.setText( MediaUtils.formatFileSize( video.getSize() ) );
            if (showCardThumb) {
                vh.thumbCard.setVisibility( View.VISIBLE );
                vh.placeholderImage.setVisibility( View.GONE );
            } else {
                vh.thumbCard.setVisibility( View.GONE );
                vh.placeholderImage.setVisibility( View.VISIBLE );
            }

            if (showLengthBar && !showCardThumb) {
                vh.durationSecText.setVisibility( View.VISIBLE );
            } else {
                vh.durationSecText.setVisibility( View.GONE );
            }
            if (showExtension) {
                vh.nameText.setText( video.getName() );
            } else {
                // Drops the extension. For example, "clip.mp4" becomes "clip". A name without a
                // dot is shown whole.
                String name = video.getName().lastIndexOf( '.' ) < 0 ? video.getName() : video.getName().substring( 0, video.getName().lastIndexOf( '.' ) );

                vh.nameText.setText( name );
            }
            // A video with no stored resolution, such as one opened from another app, shows none.
            if (showResolution && video.getResolution() != null) {
                vh.resolutionText.setVisibility( View.VISIBLE );

                // Keeps the trimmed text after the last '*' and adds "p". For example, "1920 *
                // 1080" becomes "1080p". With no '*', lastIndexOf gives -1 and the whole string is
                // kept.
                String res = video.getResolution().substring( video.getResolution().lastIndexOf( '*' ) + 1, video.getResolution().length() ).trim();

                vh.resolutionText.setText( res + "p" );
            } else {
                vh.resolutionText.setVisibility( View.GONE );
            }
            if (showLocation) {
                vh.locationText.setVisibility( View.VISIBLE );
            } else {
                vh.locationText.setVisibility( View.GONE );
            }
            if (showDate) {
                vh.dateText.setVisibility( View.VISIBLE );

            } else {
                vh.dateText.setVisibility( View.GONE );
            }
            if (showSize) {
                vh.sizeText.setVisibility( View.VISIBLE );
            } else {
                vh.sizeText.setVisibility( View.GONE );
            }

        }


        // Time view toggles the thumbnail image itself, while list view toggles its card.
        if (AppController.getViewType().equalsIgnoreCase( "time_viewtype" )) {
            if (showCardThumb) {
                vh.thumbnail.setVisibility( View.VISIBLE );
                vh.placeholderImage.setVisibility( View.GONE );
            } else {
                vh.thumbnail.setVisibility( View.GONE );
                vh.placeholderImage.setVisibility( View.VISIBLE );
            }

        }
        // The length bar follows its flag in every view type.
        if (showLengthBar) {
            vh.lengthBar.setVisibility( View.VISIBLE );

        } else {
            vh.lengthBar.setVisibility( View.GONE );
        }

    } // end of onBindViewHolder


    /**
     * Clears the flag on every item, zeroes both counters and redraws all rows. actionMode is not
     * touched here.
     */
    public void clearSelection() {
        selectionMode = false;
        for (int i = 0; i < videos.size(); i++) {
            videos.get( i ).setSelected( false );
        }
        totalSize = 0;
        selectedCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Maps an adapter position to an index among the non-date rows. It counts the non-date rows up
     * to and including pos and subtracts one. For example, with [date, video, video, date, video],
     * pos 4 counts 3 and returns 2. A date row at pos never triggers the break, so counting runs
     * to the end of the list. A count of zero, including from a swallowed exception, returns 0.
     */
    public int getVisibleIndex( int pos ) {
        int returnPos = 0;
        try {
            for (int i = 0; i < videos.size(); i++) {
                if (!videos.get( i ).isDate()) {
                    returnPos++;
                    if (i == pos) {

                        break;
                    }
                }
            }
        } catch (Exception ignored) {

        }
        if (returnPos > 0) {
            return returnPos - 1;
        } else {
            return returnPos;
        }
    }


    @Override
    public int getItemCount() {
        return (null == videos) ? 0 : videos.size();
    }

    /**
     * Stops at the first selected row it finds.
     */
    private boolean hasSelectedVideo() {
        boolean selected = false;
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get( i ).isSelected()) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * Looks up each child view once per holder so binding does no searches.
     */
    private final class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, moreOption;
        AppCompatImageView placeholderImage;

        TextView nameText, durationText, durationSecText, locationText, dateText, sizeText, resolutionText, countText;
        CardView thumbCard;
        RelativeLayout selectionLayout;
        LinearLayout lengthBar;

        VideoViewHolder( View itemView ) {
            super( itemView );

            thumbnail = (ImageView) itemView.findViewById( R.id.aspectImage );
            placeholderImage = (AppCompatImageView) itemView.findViewById( R.id.dummyImage );
            thumbCard = (CardView) itemView.findViewById( R.id.img_thumb_card );
            moreOption = (ImageView) itemView.findViewById( R.id.more_option );
            selectionLayout = (RelativeLayout) itemView.findViewById( R.id.selectionLayout );
            nameText = (TextView) itemView.findViewById( R.id.txtVideoName );
            durationText = (TextView) itemView.findViewById( R.id.txtDuration );
            durationSecText = (TextView) itemView.findViewById( R.id.txtDurationSec );
            locationText = (TextView) itemView.findViewById( R.id.txtLocation );
            dateText = (TextView) itemView.findViewById( R.id.txtDate );
            sizeText = (TextView) itemView.findViewById( R.id.txtSize );
            resolutionText = (TextView) itemView.findViewById( R.id.txtResolution );
            countText = (TextView) itemView.findViewById( R.id.txtVideoCount );
            lengthBar = (LinearLayout) itemView.findViewById( R.id.videoLengthLinear );

        }
    }


}
