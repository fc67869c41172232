/*
 * Shows a prompt asking the user to rate the app, unless AppController reports it as already
 * rated. Pressing rate marks the app as rated, so later show() calls skip the prompt. Pressing
 * cancel only closes it, so it appears again on the next call. A third button opens
 * CustomAdsActivity.
 */
package org.syvitro.video.player.videoplayer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.syvitro.video.player.videoplayer.Advertize.CustomAds.CustomAdsActivity;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.Utils.MediaUtils;
import org.syvitro.video.player.videoplayer.pro.R;

public final class RateDialog {
    Context context;

    public RateDialog(Context context) {
        this.context = context;
    }

    public final void show() {
        // Nothing is built or shown once the app is marked as rated.
        if (!AppController.isRatedApp()) {
            final Dialog dialog = new Dialog(context);
            // The back key and outside touches close it, with the same effect as the cancel text.
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.rateapp_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
            dialog.show();
            AppCompatImageView icon = (AppCompatImageView) dialog.findViewById(R.id.material_design_icon);
            // API 21 and later get one drawable; older versions get another.
            if (Build.VERSION.SDK_INT >= 21) {
                icon.setImageResource(R.drawable.rateus_icons);
            } else {
                icon.setImageResource(R.drawable.rateus_icons_not_vector);
            }
            TextView moreApp = (TextView) dialog.findViewById(R.id.moreApp);

            TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
            TextView rateApp = (TextView) dialog.findViewById(R.id.rateApp);
            rateApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    MediaUtils.rateApp(context);
                    // The app is marked as rated right after the rating action starts, whatever
                    // the user does there, so later show() calls do nothing while isRatedApp
                    // reports true.
                    AppController.setRatedApp();
                    dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            moreApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Launched with the context given to the constructor; the prompt closes after
                    // the launch call.
                    Intent viewIntent = new Intent(context, CustomAdsActivity.class);
                    context.startActivity(viewIntent);
                    dialog.dismiss();
                }
            });
        }
    }
}
