/*
 * Full-screen PIN pad whose mode comes from the "Type" intent extra. In CreatePassword and
 * ChangePassword modes a completed PIN is saved through AppController, the lock and PIN-lock flags
 * are switched on, and the screen closes. In Unlock mode the PIN must match the stored one before
 * the screen closes, and the back key is ignored. When the fingerprint flag is set, the screen
 * also starts fingerprint authentication through a FingerprintHelper, and a match closes it just
 * as a correct PIN does. onDestroy uses the kept cancellation signal to stop that request.
 */
package org.syvitro.video.player.videoplayer.LockView;

import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.andrognito.pinlockview.PinLockListener;

import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.CustomViews.LetterTileProvider;
import org.syvitro.video.player.videoplayer.pro.R;

public class LockScreenActivity extends AppCompatActivity {
    PinLockView pinLockView;
    /**
     * Mode value, compared case-insensitively. Any value other than the three known modes gets
     * only a generic label, and a completed PIN then does nothing.
     */
    String type = "";
    private LetterTileProvider tileProvider;
    private ImageView lockImage;
    private TextView label;
    private int tileSize;
    private IndicatorDots indicatorDots;
    private TypedArray tileColors;
    private CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockscreen);

        try {
            type = getIntent().getStringExtra("Type");
        } catch (Exception e) {

        }

        tileProvider = new LetterTileProvider(this);
        tileSize = getResources().getDimensionPixelSize(R.dimen.letter_tile_size);
        tileColors = getResources().obtainTypedArray(R.array.letter_tile_colors);

        lockImage = (ImageView) findViewById(R.id.img_lock);
        try {
            // Draws the lock icon on a coloured tile; if drawing the tile throws, the plain lock
            // drawable is shown instead.
            lockImage.setImageBitmap(tileProvider.getIconTile
                    (tileSize, tileSize, tileColors.getColor(8, R.color.lightgrey),
                            getDefaultIcon("lock")));
        } catch (Exception e) {
            e.printStackTrace();
            lockImage.setImageResource(R.drawable.ic_lock_black_24dp);
        }
        // The colour array is needed only for the tile above, so it is released at once.
        tileColors.recycle();

        label = (TextView) findViewById(R.id.lock_lable);

        if (type.equalsIgnoreCase("CreatePassword")) {
            label.setText("Create Password");
        } else if (type.equalsIgnoreCase("Unlock")) {
            label.setText("Enter Password");
        } else if (type.equalsIgnoreCase("ChangePassword")) {
            label.setText("Change Password");
        } else {
            label.setText("Password");
        }

        pinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        int value = AppController.scaleToScreen(130);
        pinLockView.setButtonSize(value);

        indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);

        // The attached dots show how many digits have been typed so far.
        pinLockView.attachIndicatorDots(indicatorDots);
        pinLockView.setShowDeleteButton(true);

        pinLockView.setPinLockListener(new PinLockListener() {

            @Override
            public void onComplete(String pin) {
                Log.d("LockScreen", "onComplete");
                // ChangePassword takes the same path as CreatePassword, and the new PIN replaces
                // the stored one.
                if (type.equalsIgnoreCase("CreatePassword") || type.equalsIgnoreCase("ChangePassword")) {
                    AppController.setLockEnabled(Boolean.valueOf(true));
                    AppController.setPinLockEnabled(Boolean.valueOf(true));
                    AppController.setTxtPassword(pin);
                    finish();
                } else if (type.equalsIgnoreCase("Unlock")) {
                    String getPassword = AppController.getTxtPassword();
                    // The comparison ignores case. A wrong PIN clears the pad for another try, and
                    // the screen stays open.
                    if (getPassword.equalsIgnoreCase(pin)) {
                        finish();
                    } else pinLockView.resetPinLockView();
                }
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
                Log.d("LockScreen", "onPinChange");
            }
        });

        // Fingerprint unlock is offered only after the user has turned it on in LockSettings.
        if (AppController.isFingerLockEnabled()) {
            FingerprintHelper helper = new FingerprintHelper(this);
            final FingerprintHelper.AuthListener listener = new FingerprintHelper.AuthListener() {
                @Override
                public void onSuccess() {
                    finish();
                }

            };
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    // Kept in a field so that onDestroy can stop fingerprint listening when the
                    // screen goes away.
                    cancellationSignal = new CancellationSignal();
                    // The helper's cipher is wrapped as the crypto object. Only success is
                    // handled, so after a failed or errored scan the PIN pad is still the way in;
                    // with a null handler, callbacks arrive on the main thread.
                    helper.fingerprintManager.authenticate(new FingerprintManager.CryptoObject(helper.cipher),
                            cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                                @Override
                                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                                    super.onAuthenticationSucceeded(result);
                                    listener.onSuccess();
                                }
                            }, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // In Unlock mode back is swallowed, so the screen can be left only by a correct PIN or
        // fingerprint.
        if (!type.equalsIgnoreCase("Unlock")) {
            super.onBackPressed();
        }
    }

    /**
     * Ignores its argument and always returns the lock drawable.
     */
    int getIcon(String imagePath) {
        return R.drawable.ic_lock_black_24dp;
    }

    /**
     * Decodes the drawable that getIcon picks into a bitmap for the tile provider.
     */
    protected android.graphics.Bitmap getDefaultIcon(String imagePath) {
        return BitmapFactory.decodeResource(getResources(), getIcon(imagePath));
    }
}
