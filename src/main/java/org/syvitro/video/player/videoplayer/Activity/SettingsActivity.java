/*
 * Shows player preferences held in AppController and changes them when their rows are clicked.
 * Each boolean row flips the stored value and then reads it back into its checkbox, so the box
 * matches what AppController holds after each click. Two rows open single-choice dialogs that save
 * the chosen index. Two other rows open the exclude-list screen and the lock settings screen. An
 * InterstitialAdManager is created in onCreate, and showAdRandomly is called on it when the screen
 * opens.
 */
package org.syvitro.video.player.videoplayer.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.ArrayList;

import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.Advertize.InterstitialAdManager;
import org.syvitro.video.player.videoplayer.LockView.LockSettings;
import org.syvitro.video.player.videoplayer.pro.R;

public class SettingsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * These checkboxes only display the four boolean settings. They are set from AppController in
     * onCreate and refreshed by onClick after each toggle.
     */
    AppCompatCheckBox floatingButtonCheckBox, progressBarPositionCheckBox, batteryClockCheckBox,autoPlayNextCheckBox;
    InterstitialAdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(R.string.action_settings);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adManager = new InterstitialAdManager(this);
        adManager.showAdRandomly(3);

        floatingButtonCheckBox = (AppCompatCheckBox) findViewById(R.id.floatingbutton_checkbox);
        progressBarPositionCheckBox = (AppCompatCheckBox) findViewById(R.id.progressbarposition_checkbox);
        batteryClockCheckBox = (AppCompatCheckBox) findViewById(R.id.batteryclock_checkbox);
        autoPlayNextCheckBox = (AppCompatCheckBox) findViewById(R.id.autoplaynext_checkbox);

        // Initial checkbox states come straight from the stored settings.
        floatingButtonCheckBox.setChecked(AppController.isFloatingButtonVisible());
        progressBarPositionCheckBox.setChecked(AppController.isProgressbarBelowButtons());
        batteryClockCheckBox.setChecked(AppController.isBatteryClockVisible());
        autoPlayNextCheckBox.setChecked(AppController.isAutoPlayNext());
    }

    /**
     * Handles clicks by the id of the clicked row. Ids not listed here do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.floatingbutton_lyt:
                // Flips the stored flag and then reads it back into the checkbox. For example, a
                // stored false becomes true and the box ends up checked. The same pattern is used
                // for the next three rows.
                AppController.setFloatingButtonVisible(!AppController.isFloatingButtonVisible());
                floatingButtonCheckBox.setChecked(AppController.isFloatingButtonVisible());
                break;
            case R.id.progressbar_position_lyt:
                AppController.setProgressbarBelowButtons(!AppController.isProgressbarBelowButtons());
                progressBarPositionCheckBox.setChecked(AppController.isProgressbarBelowButtons());
                break;
            case R.id.batteryclock_lyt:
                AppController.setBatteryClockVisible(!AppController.isBatteryClockVisible());
                batteryClockCheckBox.setChecked(AppController.isBatteryClockVisible());
                break;
            case R.id.autoplaynext_lyt:
                AppController.setAutoPlayNext(!AppController.isAutoPlayNext());
                autoPlayNextCheckBox.setChecked(AppController.isAutoPlayNext());
                break;
            case R.id.excludemedia_lyt:
                startActivity(new Intent(this, ExludeListActivity.class));
                break;
            case R.id.progressbar_lyt:
                // The order of these entries fixes the stored index: 0 is Flat and 1 is Material.
                ArrayList<String> listProgressbar = new ArrayList<>();
                listProgressbar.add("Flat");
                listProgressbar.add("Material");
                MaterialDialog.Builder progressBarBuilder = new MaterialDialog.Builder(this);
                progressBarBuilder.theme(Theme.LIGHT);
                progressBarBuilder.title("Progress bar");
                // Preselects the stored index. A selection saves the new index and closes the
                // dialog, and returning true accepts the choice.
                progressBarBuilder.items(listProgressbar).itemsCallbackSingleChoice(AppController.getProgressBarType(), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, int which) {
                                AppController.setProgressBarType(which);
                                dialog.dismiss();
                                return true;
                            }
                        }).negativeText(android.R.string.cancel);
                progressBarBuilder.show();
                progressBarBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
                progressBarBuilder.dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        adManager.showAdRandomly(3);
                    }
                });
                break;
            case R.id.resumeplayback_lyt:
                // Indices saved by setResumeOptions follow this order: 0 Yes, 1 No, 2 Ask at
                // Startup.
                ArrayList<String> listPlayBack = new ArrayList<>();
                listPlayBack.add("Yes");
                listPlayBack.add("No");
                listPlayBack.add("Ask at Startup");
                MaterialDialog.Builder resumeBuilder = new MaterialDialog.Builder(this);
                resumeBuilder.theme(Theme.LIGHT);
                resumeBuilder.title(R.string.resume);
                // Preselects the stored resume option. Choosing an item saves its index and
                // dismisses the dialog.
                resumeBuilder.items(listPlayBack).itemsCallbackSingleChoice(AppController.getResumeOptions(), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, int which) {
                                AppController.setResumeOptions(which);
                                dialog.dismiss();
                                return true;
                            }
                        }).negativeText(android.R.string.cancel);
                resumeBuilder.show();
                resumeBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
                resumeBuilder.dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        adManager.showAdRandomly(3);
                    }
                });
                break;
            case R.id.lockapp_lyt:
                // The lock row opens LockSettings as a separate screen. Nothing is stored here.
                startActivity(new Intent(this, LockSettings.class));
                break;

        }
    }

}
