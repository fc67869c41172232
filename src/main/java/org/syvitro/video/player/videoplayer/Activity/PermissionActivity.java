/*
 * Gates entry to MainActivity on two conditions: privacy-policy acceptance, stored in
 * AppController, and PermissionChecker.checkPermission. A user who has already accepted never sees
 * the policy panel. If permission is also granted, that user moves on after a 500 ms delay.
 * Otherwise the Get Started button records acceptance once the checkbox is ticked, and a grant
 * later reported to onRequestPermissionsResult also opens MainActivity. Each path that opens
 * MainActivity finishes this activity, so Back does not return here.
 */
package org.syvitro.video.player.videoplayer.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.MainActivity;
import org.syvitro.video.player.videoplayer.Utils.PermissionChecker;
import org.syvitro.video.player.videoplayer.pro.R;

public class PermissionActivity extends AppCompatActivity {

    private PermissionChecker permissionHelper;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        permissionHelper = new PermissionChecker(this);
        versionText = (TextView) findViewById(R.id.txt_app_version);
        // If the package info lookup fails, the version text is hidden instead of showing an empty
        // label.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText("Version "+versionName);
        } catch (Exception e) {
            versionText.setVisibility(View.GONE);
        }

        final CheckBox policyCheckBox = (CheckBox) findViewById(R.id.signup_policy);
        final LinearLayout privacyPolicyLayout = (LinearLayout) findViewById(R.id.privacy_policy_layout);

        // With the policy already accepted but permission not granted, the screen stays up with
        // the panel hidden, waiting for the button or a permission result.
        if(AppController.isPrivacyPolicyAccepted()) {
            privacyPolicyLayout.setVisibility(View.GONE);
            if (permissionHelper.checkPermission()) {
                // The handler is created on the main thread, so the delayed start of MainActivity
                // runs there after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(PermissionActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 500);
            }
        }
        else
            privacyPolicyLayout.setVisibility(View.VISIBLE);


        Button getStartedBtn = (Button) findViewById(R.id.btn_get_started);
        getStartedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the box is unticked, nothing is saved: the panel stays visible and a toast
                // asks for acceptance.
                if (policyCheckBox.isChecked()) {
                    privacyPolicyLayout.setVisibility(View.GONE);
                    AppController.setPrivacyPolicyAccepted(true);
                    // If this returns false, the screen stays. Moving on then depends on a grant
                    // arriving in onRequestPermissionsResult.
                    if (permissionHelper.checkPermission()) {
                        Intent intent = new Intent(PermissionActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    privacyPolicyLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(PermissionActivity.this, "Accept the privacy policy.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        TextView checkPolicy=(TextView) findViewById(R.id.checkPolicy);
        checkPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure to open the policy link, such as no app handling ACTION_VIEW, is
                // ignored.
                try {
                    String url= getString(R.string.privacypolicy_link);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PermissionChecker.REQUEST_CODE: {

                // Only the first result is checked. A null, empty or denied result leaves the user
                // on this screen with no message.
                if (grantResults == null || grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                } else {
                    startActivity(new Intent(this,MainActivity.class));
                    finish();
                }
            }
            break;
            default:
                // Other request codes are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }
}
