/*
 * Settings screen for the app lock, built on three flags stored in AppController: lock enabled,
 * PIN lock enabled and fingerprint lock enabled. Turning the lock or PIN lock on sets no flag
 * here. It ticks the switch and opens LockScreenActivity in CreatePassword mode, which sets the
 * flags once a PIN is entered. onResume then reads all three flags back into the switches, so a
 * ticked switch falls back if the user leaves the PIN screen unfinished. Turning either off clears
 * all three flags together. Fingerprint lock can be toggled only while a PIN lock exists and a
 * finger is enrolled.
 */
package org.syvitro.video.player.videoplayer.LockView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.syvitro.video.player.videoplayer.Advertize.InterstitialAdManager;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.CustomViews.LetterTileProvider;
import org.syvitro.video.player.videoplayer.pro.R;

public class LockSettings extends AppCompatActivity {
    private Toolbar toolbar;
    private LinearLayout changePasswordLayout, enableLockLayout,
            fingerprintLayout, pinLockLayout;
    private LetterTileProvider tileProvider;
    /**
     * Kept open for the activity's lifetime because showAlertDialog reads a colour from it on
     * every call; it is released in onDestroy.
     */
    private TypedArray tileColors;
    private int tileSize;

    SwitchCompat enableSwitch, pinSwitch, fingerprintSwitch;
    private Dialog dialog;

    /**
     * Written only in onResume from the FingerprintManager. It starts false and stays false below
     * API 23 or without hardware, where the fingerprint row is hidden.
     */
    boolean fingerprintEnrolled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_settings);
        // On API 21+ the screen slides in from the bottom; the status and navigation bar
        // backgrounds are excluded so they stay still.
        if (Build.VERSION.SDK_INT >= 21) {
            Slide slide = new Slide(Gravity.BOTTOM);
            slide.excludeTarget(android.R.id.navigationBarBackground, true);
            slide.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(slide);
        }

        fingerprintEnrolled = false;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.lock_settings));

        setSupportActionBar(toolbar);
        // The toolbar's navigation icon goes through BackClickListener to this activity's
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        tileProvider = new LetterTileProvider(this);
        tileSize = getResources().getDimensionPixelSize(R.dimen.letter_tile_size);
        tileColors = getResources().obtainTypedArray(R.array.letter_tile_colors);

        enableSwitch = (SwitchCompat) findViewById(R.id.switchEnableLock);
        fingerprintSwitch = (SwitchCompat) findViewById(R.id.switchFingerprint);
        pinSwitch = (SwitchCompat) findViewById(R.id.switchPinLock);

        changePasswordLayout = (LinearLayout) findViewById(R.id.changepassword_layout);
        enableLockLayout = (LinearLayout) findViewById(R.id.enablelock_layout);
        fingerprintLayout = (LinearLayout) findViewById(R.id.fingerprint_layout);
        pinLockLayout = (LinearLayout) findViewById(R.id.pinlock_layout);

        // Each row and its own switch carry the same logic, so tapping either has the same effect.
        // When the lock is off, the switch is ticked before the PIN screen opens, and the real
        // flags are set only there. When it is on, all three flags and switches are cleared
        // together, so no PIN or fingerprint lock stays on without the main lock.
        enableLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean lockEnabled = Boolean.valueOf(AppController.isLockEnabled());
                if (lockEnabled == false) {
                    enableSwitch.setChecked(true);
                    Intent intent = new Intent(LockSettings.this, LockScreenActivity.class);
                    intent.putExtra("Type", "CreatePassword");
                    startActivity(intent);
                } else {
                    AppController.setPinLockEnabled(Boolean.valueOf(false));
                    AppController.setLockEnabled(Boolean.valueOf(false));
                    AppController.setFingerLockEnabled(Boolean.valueOf(false));
                    pinSwitch.setChecked(false);
                    fingerprintSwitch.setChecked(false);
                    enableSwitch.setChecked(false);
                }
            }
        });

        // Tapping a SwitchCompat flips it before this handler runs, so both branches set the
        // checked state explicitly instead of trusting that flip.
        enableSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean lockEnabled = Boolean.valueOf(AppController.isLockEnabled());
                if (lockEnabled == false) {
                    enableSwitch.setChecked(true);
                    Intent intent = new Intent(LockSettings.this, LockScreenActivity.class);
                    intent.putExtra("Type", "CreatePassword");
                    startActivity(intent);
                } else {
                    AppController.setPinLockEnabled(Boolean.valueOf(false));
                    AppController.setLockEnabled(Boolean.valueOf(false));
                    AppController.setFingerLockEnabled(Boolean.valueOf(false));
                    pinSwitch.setChecked(false);
                    fingerprintSwitch.setChecked(false);
                    enableSwitch.setChecked(false);
                }
            }
        });

        // Same result as the main lock row: enabling PIN lock means creating a password, and
        // disabling it turns off the whole lock, fingerprint included.
        pinLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean pinlockEnabled = Boolean.valueOf(AppController.isPinLockEnabled());
                if (pinlockEnabled == false) {
                    pinSwitch.setChecked(true);
                    Intent intent = new Intent(LockSettings.this, LockScreenActivity.class);
                    intent.putExtra("Type", "CreatePassword");
                    startActivity(intent);
                } else {
                    AppController.setPinLockEnabled(Boolean.valueOf(false));
                    AppController.setLockEnabled(Boolean.valueOf(false));
                    AppController.setFingerLockEnabled(Boolean.valueOf(false));
                    pinSwitch.setChecked(false);
                    fingerprintSwitch.setChecked(false);
                    enableSwitch.setChecked(false);
                }
            }
        });

        pinSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean pinlockEnabled = Boolean.valueOf(AppController.isPinLockEnabled());
                if (pinlockEnabled == false) {
                    pinSwitch.setChecked(true);
                    Intent intent = new Intent(LockSettings.this, LockScreenActivity.class);
                    intent.putExtra("Type", "CreatePassword");
                    startActivity(intent);
                } else {
                    AppController.setPinLockEnabled(Boolean.valueOf(false));
                    AppController.setLockEnabled(Boolean.valueOf(false));
                    AppController.setFingerLockEnabled(Boolean.valueOf(false));
                    pinSwitch.setChecked(false);
                    fingerprintSwitch.setChecked(false);
                    enableSwitch.setChecked(false);
                }
            }
        });

        // A PIN is needed first; without one, a dialog offers to create it. With a PIN and an
        // enrolled finger, the fingerprint flag is inverted and the lock and PIN flags are forced
        // on. With no enrolled finger, a dialog offers the system security settings.
        fingerprintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean pinlockEnabled = AppController.isPinLockEnabled();
                if (pinlockEnabled == false) {
                    showAlertDialog("pinlock");
                } else {
                    if (fingerprintEnrolled) {
                        // Example: a stored false becomes true, is saved and shown on the switch;
                        // the next tap saves false again.
                        boolean fingerlockEnabled = !AppController.isFingerLockEnabled();
                        AppController.setFingerLockEnabled(Boolean.valueOf(fingerlockEnabled));
                        AppController.setLockEnabled(Boolean.valueOf(true));
                        AppController.setPinLockEnabled(Boolean.valueOf(true));
                        fingerprintSwitch.setChecked(fingerlockEnabled);
                    } else {
                        showAlertDialog("fingerprint");
                    }
                }
            }
        });

        // Switch version of the fingerprint row. The switch has already flipped itself, so either
        // the setChecked below or the dialog's cancel handler brings it back to the stored flag.
        fingerprintSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean pinlockEnabled = AppController.isPinLockEnabled();
                if (pinlockEnabled == false) {
                    showAlertDialog("pinlock");
                } else {
                    if (fingerprintEnrolled) {
                        boolean fingerlockEnabled = !AppController.isFingerLockEnabled();
                        AppController.setFingerLockEnabled(Boolean.valueOf(fingerlockEnabled));
                        AppController.setLockEnabled(Boolean.valueOf(true));
                        AppController.setPinLockEnabled(Boolean.valueOf(true));
                        fingerprintSwitch.setChecked(fingerlockEnabled);
                    } else {
                        showAlertDialog("fingerprint");
                    }
                }
            }
        });

        // Acts only while PIN lock is on, and onResume hides this row otherwise. The PIN screen in
        // ChangePassword mode then replaces the stored PIN.
        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean pinlockEnabled = Boolean.valueOf(AppController.isPinLockEnabled());
                if (pinlockEnabled == false) {
                } else {
                    Intent intent = new Intent(LockSettings.this, LockScreenActivity.class);
                    intent.putExtra("Type", "ChangePassword");
                    startActivity(intent);
                }
            }
        });

        // Loads a banner into the layout's ad view once each time the screen is created.
        InterstitialAdManager adManager =
                new InterstitialAdManager(this);
        AdView adView = (AdView) findViewById(R.id.adView);
        adManager.loadBannerAd(adView);
    }

    /**
     * Builds a new dialog on every call and keeps it in the dialog field so the button handlers
     * can dismiss it. "pinlock" asks for a password first; any other value is treated as the
     * no-fingerprint case.
     */
    private void showAlertDialog(final String type) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lock_alert_dialog);
        // A transparent window background lets the layout's own shape show, and the style supplies
        // the window animations.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ImageView actionIcon = (ImageView) dialog.findViewById(R.id.imgAction);
        try {
            // Same tile-or-fallback icon logic as the lock screen, using another entry of the
            // colour array kept open in onCreate.
            actionIcon.setImageBitmap(tileProvider.getIconTile
                    (tileSize, tileSize, tileColors.getColor(6, R.color.lightgrey), getDefaultIcon("lock")));
        } catch (Exception e) {
            e.printStackTrace();
            actionIcon.setImageResource(R.drawable.ic_lock_black_24dp);
        }

        TextView messageText = (TextView) dialog.findViewById(R.id.txt_alert_lable);
        if (type.equals("pinlock")) {
            messageText.setText("Please set any password first, to active this lock.");
        } else {
            messageText.setText("Can't find any fingerprint. Please set a fingerprint first.");
        }

        final TextView cancelButton = (TextView) dialog.findViewById(R.id.btn_cancel);
        final TextView setButton = (TextView) dialog.findViewById(R.id.btn_set);
        dialog.show();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel may follow a tap that already flipped the fingerprint switch, so the
                // switch is reset to the stored flag.
                boolean fingerlockEnabled = AppController.isFingerLockEnabled();
                if (fingerlockEnabled) {
                    fingerprintSwitch.setChecked(true);
                } else fingerprintSwitch.setChecked(false);
            }
        });
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // "pinlock" leads to password creation. Otherwise the system security settings
                // open so a finger can be enrolled, and onResume checks enrolment again when the
                // user returns.
                if (type.equals("pinlock")) {
                    Intent intent = new Intent(LockSettings.this, LockScreenActivity.class);
                    intent.putExtra("Type", "CreatePassword");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the obtainTypedArray call in onCreate, because the array stays in use while
        // the activity lives.
        tileColors.recycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including after the PIN screen or system settings close. It brings
        // each switch back in line with the stored flags, which undoes ticks that were never
        // confirmed. The change-password row shows only while a PIN lock exists.
        boolean pinlockEnabled = AppController.isPinLockEnabled();
        if (pinlockEnabled) {
            pinSwitch.setChecked(true);
            changePasswordLayout.setVisibility(View.VISIBLE);
        } else {
            pinSwitch.setChecked(false);
            changePasswordLayout.setVisibility(View.GONE);
        }

        boolean fingerlockEnabled = AppController.isFingerLockEnabled();
        if (fingerlockEnabled) {
            fingerprintSwitch.setChecked(true);
        } else fingerprintSwitch.setChecked(false);

        boolean lockEnable = AppController.isLockEnabled();
        if (lockEnable) {
            enableSwitch.setChecked(true);
        } else enableSwitch.setChecked(false);

        // Fingerprint support needs API 23, a service and detected hardware, or the row is hidden.
        // With hardware but no enrolled finger, the row stays visible and a tap opens the
        // enrolment dialog.
        if (Build.VERSION.SDK_INT>=23)
        {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if(fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                if (!fingerprintManager.hasEnrolledFingerprints())
                {
                    fingerprintEnrolled = false;
                    return;
                }
                fingerprintEnrolled = true;
            }
            else fingerprintLayout.setVisibility(View.GONE);
        }else fingerprintLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation returns to this screen's parent in the same task; super is still called
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ignores its argument and always returns the lock drawable, which getDefaultIcon decodes for
     * the dialog tile.
     */
    int getIcon(String imagePath) {
        return R.drawable.ic_lock_black_24dp;
    }

    protected android.graphics.Bitmap getDefaultIcon(String imagePath) {
        return BitmapFactory.decodeResource(getResources(), getIcon(imagePath));
    }
}
