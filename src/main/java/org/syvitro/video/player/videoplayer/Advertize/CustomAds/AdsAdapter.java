/*
 * Shows the promoted apps as a grid of cells, each with a name and an icon, and opens the app's
 * store page when a cell is tapped. The list is held by reference, so a caller that clears and
 * refills that same ArrayList and then calls notifyDataSetChanged updates the grid without a new
 * adapter. Icons come from a JPEG named after the package in a hidden folder on external storage,
 * the path AdsDownloader writes to, and fall back to the stored remote icon URL when that file is
 * absent.
 */
package org.syvitro.video.player.videoplayer.Advertize.CustomAds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.File;
import java.util.ArrayList;

import org.syvitro.video.player.videoplayer.Model.AdsModel;
import org.syvitro.video.player.videoplayer.pro.R;

public final class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Not copied: this is the caller's list, and a null list shows as empty through getItemCount.
     */
    private ArrayList<AdsModel> ads;

    public AdsAdapter(Context context, ArrayList<AdsModel> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_ads_item, viewGroup, false);
        return new AdViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AdsModel ad = ads.get(position);
        AdViewHolder adViewHolder = (AdViewHolder) holder;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View view) {
                                                   // The analytics event is named "<app name>_<package
                                                   // name>"; any failure while logging it is swallowed
                                                   // so the store page still opens.
                                                   try {
                                                       Answers.getInstance().logCustom(new CustomEvent(ad.getAppName() + "_" + ad.getPackageName()));
                                                   } catch (Exception ignored) {

                                                   }

                                                   String playStoreUrl = "https://play.google.com/store/apps/details?id=" + ad.getPackageName();

                                                   // ACTION_VIEW on the details URL lets the system
                                                   // pick a handler for it, such as a store app or a
                                                   // browser.
                                                   final Intent intent = new Intent(Intent.ACTION_VIEW);
                                                   intent.setData(Uri.parse(playStoreUrl));
                                                   context.startActivity(intent);
                                               }
                                           }
        );

        adViewHolder.appName.setText(ad.getAppName());

        // Same layout AdsDownloader uses: for ad package a.b.c and this app x.y the file is
        // <external storage>/.x.y/a.b.c.jpg.
        File img = new File(Environment.getExternalStorageDirectory() + "/." + context.getPackageName() + "/" + ad.getPackageName() + ".jpg");

        // Both branches crop and cross-fade the same way; only the source differs, the local File
        // versus the URL kept in the entry.
        if (img.exists()) {
            Glide.with(context)
                    .from(File.class)
                    .load(img)
                    .centerCrop()
                    .crossFade()
                    .into(adViewHolder.icon);
        } else {
            Glide.with(context)
                    .load(ad.getAppIcon())
                    .centerCrop()
                    .crossFade()
                    .into(adViewHolder.icon);
        }

    }

    @Override
    public final int getItemCount() {
        if (ads == null) {
            return 0;
        } else {
            return ads.size();
        }
    }

    @Override
    public final long getItemId(int i) {
        // The position serves as the id, so an id follows the slot, not the app, when the list
        // order changes.
        return i;
    }

    /**
     * Looks up the cell's views once per inflated cell so each bind reuses them.
     */
    private final class AdViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView appName;
        TextView appDesc;

        AdViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ivAds);
            appName = (TextView) itemView.findViewById(R.id.txtAppName);
            appDesc = (TextView) itemView.findViewById(R.id.tvAppDesc);
        }
    }

}
