/*
 * Shows a list of video folders, each with its name, its path and a label that switches the folder
 * between excluded and shown. Binding reads each VideoDetailModel's excluded flag to choose the
 * label text, its colour and a strike-through on the path. Tapping the label updates
 * AppController's excluded set by bucket id, flips the model's flag and redraws the whole list.
 * The adapter works on the list object it is given, so flag changes show up in that same list.
 */
package org.syvitro.video.player.videoplayer.adapter2;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;
import org.syvitro.video.player.videoplayer.pro.R;

public final class ExcludeFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final AppCompatActivity activity;

    private ArrayList<VideoDetailModel> buckets;


    public ExcludeFolderAdapter(Context gridContext, ArrayList<VideoDetailModel> data) {
        context = gridContext;
        // The cast throws ClassCastException unless the context is an AppCompatActivity, so the
        // adapter must be built from such an activity.
        activity = (AppCompatActivity) context;
        buckets = data;

    }


    @Override
    public long getItemId( int position ) {
        // The id is simply the position, so a row's id changes if the list is reordered.
        return position;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, final int viewType ) {
// create a new view
        View itemView = LayoutInflater.from( context ).inflate( R.layout.exclude_list_item, parent, false );
        return new ExcludeFolderViewHolder( itemView );
    }


    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position ) {
        final VideoDetailModel video = buckets.get( position );
        final ExcludeFolderViewHolder vh = (ExcludeFolderViewHolder) holder;


        vh.nameText.setText( video.getBucketName() );

        vh.pathText.setText( video.getBucketPath() );
        if (video.isBucketExcluded()) {

            vh.statusText.setText( "Show" );
            vh.statusText.setTextColor( ContextCompat.getColor(context, R.color.colorAccent) );
            // OR-ing the strike-through bit keeps the view's other paint flags. The else branch
            // clears only that bit, which is needed because a recycled view may still carry it
            // from an excluded row.
            vh.pathText.setPaintFlags( vh.pathText.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG );
        } else {
            vh.statusText.setText( "Hide" );
            vh.statusText.setTextColor( ContextCompat.getColor(context, R.color.black) );
            vh.pathText.setPaintFlags( vh.pathText.getPaintFlags() &
                    (~Paint.STRIKE_THRU_TEXT_FLAG) );
        }
        vh.statusText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                AppController.isFirstLaunch = true;
                // AppController is updated using the flag's old value, and only then is the flag
                // flipped, so the store and the model agree. Redrawing every row then brings the
                // label and the strike-through in line with the new state.
                if (video.isBucketExcluded()) {
                    AppController.removeExcluded( video.BucketId );
                } else {
                    AppController.addExcluded( video.BucketId );
                }
                video.setBucketExcluded( !video.isBucketExcluded() );
                notifyDataSetChanged();
            }
        } );

    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than a NullPointerException.
        return (null == buckets) ? 0 : buckets.size();
    }


    private final class ExcludeFolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView nameText, pathText, statusText;


        ExcludeFolderViewHolder( View itemView ) {
            super( itemView );

            thumbnail = (ImageView) itemView.findViewById( R.id.aspectImage );

            nameText = (TextView) itemView.findViewById( R.id.txtVideoName );
            // The folder path is shown in the view whose id is txtVideoCount.
            pathText = (TextView) itemView.findViewById( R.id.txtVideoCount );
            statusText = (TextView) itemView.findViewById( R.id.folderStatus );

        }
    }
}
