/*
 * Checks the gate in front of the video list. The privacy policy must be accepted before Get
 * started moves on, and storage access is requested when it is denied. A user who accepted earlier
 * is sent on after a delay. Each test starts PermissionActivity fresh and reads the outcome from
 * toasts, from the next queued activity and from the acceptance stored in AppController.
 */
package org.syvitro.video.player.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.AppTestBase;
import org.syvitro.video.player.videoplayer.MainActivity;
import org.syvitro.video.player.videoplayer.pro.R;

import java.time.Duration;

public class PermissionActivityTest extends AppTestBase {

    @Test
    public void getStartedNeedsThePolicyThenOpensTheVideoList() {
        PermissionActivity gate = start(PermissionActivity.class, new Intent());

        // With the policy unchecked, the click only toasts and starts nothing.
        gate.findViewById(R.id.btn_get_started).performClick();
        assertEquals("Accept the privacy policy.", toast());
        assertNull(shadowOf(gate).getNextStartedActivity());

        // Checking the policy and clicking again starts MainActivity, finishes the gate and stores
        // the acceptance.
        gate.findViewById(R.id.signup_policy).performClick();
        gate.findViewById(R.id.btn_get_started).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
        assertTrue(AppController.isPrivacyPolicyAccepted());
    }

    @Test
    public void withoutStorageAccessItAsksForItAndGoesOnWhenGranted() {
        // Both storage permissions are denied, so Get started must ask for them instead of moving
        // on.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionActivity gate = start(PermissionActivity.class, new Intent());
        gate.findViewById(R.id.signup_policy).performClick();
        gate.findViewById(R.id.btn_get_started).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(gate).getNextStartedActivity().getAction());

        // A denied result keeps the gate open; a later grant under the same request code, 102,
        // starts MainActivity.
        gate.onRequestPermissionsResult(102, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(gate.isFinishing());
        gate.onRequestPermissionsResult(102, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(),
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReturningUserIsForwardedAndThePolicyLinkOpensABrowser() {
        AppController.setPrivacyPolicyAccepted(true);
        PermissionActivity gate = start(PermissionActivity.class, new Intent());
        // With acceptance already stored, the policy layout is hidden.
        assertFalse(gate.findViewById(R.id.privacy_policy_layout).isShown());

        gate.findViewById(R.id.checkPolicy).performClick();
        Intent browser = shadowOf(gate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(gate.getString(R.string.privacypolicy_link), browser.getDataString());

        // idleFor runs main-looper work that falls due within 500 ms, and the forward to
        // MainActivity must be among that work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MainActivity.class.getName(),
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }
}
