/*
 * Drives the lock screens through their UI. Settings create, change, use and disable a PIN and
 * turn fingerprint unlock on and off. At start, MainActivity opens an Unlock screen that accepts
 * only the stored PIN or a successful fingerprint scan. Robolectric's fingerprint shadow controls
 * whether hardware exists and whether prints are enrolled. Each started screen is checked through
 * its intent and then started by startNext.
 */
package org.syvitro.video.player.videoplayer.LockView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.MainActivity;
import org.syvitro.video.player.videoplayer.pro.R;


public class LockTest extends AppTestBase {

    /**
     * Enters a PIN by clicking, for each digit, the button in the keypad rows whose label matches
     * that digit. Every direct child of the keypad is expected to be a row ViewGroup.
     */
    private static void typePin(Activity lock, String pin) {
        ViewGroup keypad = lock.findViewById(R.id.pin_lock_view);
        for (char digit : pin.toCharArray()) {
            for (int r = 0; r < keypad.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) keypad.getChildAt(r);
                for (int k = 0; k < row.getChildCount(); k++) {
                    View key = row.getChildAt(k);
                    // The label must match exactly. If a digit appears on more than one button,
                    // each of them is clicked.
                    if (key instanceof Button && ((Button) key).getText().toString().equals("" + digit)) {
                        key.performClick();
                    }
                }
            }
        }
    }

    private static boolean checked(Activity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    /**
     * Reads the latest dialog's message, clicks the given button, and asserts that the click
     * dismissed the dialog.
     */
    private static String alert(Activity screen, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.txt_alert_lable)).getText().toString();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        return text;
    }

    private Activity startLock(Activity from, String type) throws Exception {
        // Peeking leaves the intent in the queue, so startNext can still take it afterwards.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getStringExtra("Type"));
        return startNext(from);
    }

    @Test
    public void lockSettingsCreateChangeFingerprintAndDisable() throws Exception {
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // Hardware is present, but no prints are enrolled yet.
        fingerprints.setIsHardwareDetected(true);
        ActivityController<LockSettings> controller = Robolectric.buildActivity(LockSettings.class).setup();
        LockSettings settings = controller.get();
        // The change-password row stays hidden until a password exists.
        assertFalse(settings.findViewById(R.id.changepassword_layout).isShown());

        settings.findViewById(R.id.fingerprint_layout).performClick();
        // Fingerprint before any password: the alert's Set button opens Create Password. That
        // screen is taken off the queue but never driven.
        assertEquals("Please set any password first, to active this lock.", alert(settings, R.id.btn_set));
        startLock(settings, "CreatePassword");

        settings.findViewById(R.id.enablelock_layout).performClick();
        Activity create = startLock(settings, "CreatePassword");
        assertEquals("Create Password", ((TextView) create.findViewById(R.id.lock_lable)).getText().toString());
        // Four digits finish the create screen and store the PIN.
        typePin(create, "1234");
        assertTrue(create.isFinishing());
        assertEquals("1234", AppController.getTxtPassword());
        // Pausing and resuming makes the settings screen reread the lock state into its switches.
        controller.pause().resume();
        assertTrue(checked(settings, R.id.switchEnableLock) && checked(settings, R.id.switchPinLock));
        assertTrue(settings.findViewById(R.id.changepassword_layout).isShown());

        settings.findViewById(R.id.fingerprint_layout).performClick();
        // With no prints enrolled, Set sends the user to the system security settings.
        assertEquals("Can't find any fingerprint. Please set a fingerprint first.", alert(settings, R.id.btn_set));
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.fingerprint_layout).performClick();
        // Cancel closes the alert and leaves the fingerprint switch off.
        alert(settings, R.id.btn_cancel);
        assertFalse(checked(settings, R.id.switchFingerprint));
        // After one print is enrolled and the screen resumes, a tap on the row turns fingerprint
        // unlock on.
        fingerprints.setDefaultFingerprints(1);
        controller.pause().resume();
        settings.findViewById(R.id.fingerprint_layout).performClick();
        assertTrue(AppController.isFingerLockEnabled() && checked(settings, R.id.switchFingerprint));
        // Both the row and the switch itself toggle the setting, each keeping the flag and the
        // switch in step.
        settings.findViewById(R.id.fingerprint_layout).performClick();
        assertFalse(AppController.isFingerLockEnabled() || checked(settings, R.id.switchFingerprint));
        settings.findViewById(R.id.switchFingerprint).performClick();
        assertTrue(AppController.isFingerLockEnabled() && checked(settings, R.id.switchFingerprint));
        settings.findViewById(R.id.switchFingerprint).performClick();
        assertFalse(AppController.isFingerLockEnabled() || checked(settings, R.id.switchFingerprint));
        // Toggling fingerprint leaves the PIN and the main lock on.
        assertTrue(AppController.isPinLockEnabled() && AppController.isLockEnabled());

        settings.findViewById(R.id.changepassword_layout).performClick();
        typePin(startLock(settings, "ChangePassword"), "5678");
        assertEquals("5678", AppController.getTxtPassword());

        // Disabling the lock opens no screen and clears all three flags and switches.
        settings.findViewById(R.id.enablelock_layout).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(AppController.isLockEnabled() || AppController.isPinLockEnabled() || AppController.isFingerLockEnabled());
        assertFalse(checked(settings, R.id.switchEnableLock) || checked(settings, R.id.switchPinLock)
                || checked(settings, R.id.switchFingerprint));
    }

    @Test
    public void onStartTheLockTakesOnlyTheRightPinAndIgnoresBack() throws Exception {
        AppController.setLockEnabled(true);
        AppController.setPinLockEnabled(true);
        AppController.setTxtPassword("1234");
        MainActivity main = start(MainActivity.class, new Intent());
        Activity lock = startLock(main, "Unlock");
        assertEquals("Enter Password", ((TextView) lock.findViewById(R.id.lock_lable)).getText().toString());

        // Back does not close the unlock screen.
        lock.onBackPressed();
        // The right digits in the wrong order keep the screen open.
        typePin(lock, "1243");
        assertFalse(lock.isFinishing());
        // The wrong attempt does not stop the right PIN from unlocking afterwards.
        typePin(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aFingerprintUnlocksWhenItIsOn() throws Exception {
        // Only the PIN and fingerprint flags are set here, and MainActivity still opens the unlock
        // screen.
        AppController.setPinLockEnabled(true);
        AppController.setFingerLockEnabled(true);
        AppController.setTxtPassword("1234");
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        Activity lock = startLock(start(MainActivity.class, new Intent()), "Unlock");
        assertFalse(lock.isFinishing());

        // A successful scan finishes the screen without any PIN.
        fingerprints.authenticationSucceeds();
        assertTrue(lock.isFinishing());

        ActivityController<LockScreenActivity> unlock = Robolectric.buildActivity(LockScreenActivity.class,
                new Intent().putExtra("Type", "Unlock")).setup();
        typePin(unlock.get(), "1234");
        unlock.pause().stop().destroy();
        // The throw shows that no fingerprint authentication is left pending once this screen has
        // been unlocked by PIN and destroyed.
        assertThrows(IllegalStateException.class, fingerprints::authenticationSucceeds);
    }
}
