/*
 * Shows the app's about screen: an icon chosen by API level, the installed version name, and rows
 * that onClick handles by view id. Sharing builds a plain-text send intent through ShareCompat.
 * The rating row and the community row open web pages. The three message rows share one mail
 * dialog, showFeedbackDialog, which changes only its subject and labels according to an int
 * constant. The dialog's send button turns the typed text into a mail intent, and a toast reports
 * empty text or a failed launch.
 */
package org.syvitro.video.player.videoplayer.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import org.syvitro.video.player.videoplayer.pro.R;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    /**
     * Dialog type constants for showFeedbackDialog, together with the two below. They are final
     * and set to constant values, which is what lets them act as case labels in that method's
     * switch, so they must stay that way.
     */
    private final int contactType = 0;
    private TextView versionText;
    private final int reportType = 1;

    private final int feedbackType = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(R.string.about);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new AboutBackListener(this));
        AppCompatImageView iconView = (AppCompatImageView) findViewById(R.id.material_design_icon);
        // Lollipop and later get the vector drawable, and older releases get a separate non-vector
        // copy of the icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            iconView.setImageResource(R.drawable.rateus_icons);
        else
            iconView.setImageResource(R.drawable.rateus_icons_not_vector);
        versionText = (TextView) findViewById(R.id.tvAppVersion);
        // If the package lookup throws, the version line is hidden instead of showing a partial
        // label.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText("Version " + versionName);
        } catch (Exception ex) {
            versionText.setVisibility(View.GONE);
        }

    }





    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shareApp:
                // The steps below work on the builder's fields directly to finish its intent by
                // hand, rather than asking the builder for a finished intent.
                ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(this);
                builder.mIntent.setType("text/plain");
                // The app_share string is a format pattern, and the package name fills its format
                // specifier.
                String shareText = String.format(getString(R.string.app_share), getPackageName());
                builder.mIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // Each address array that is set is merged into its matching extra and then
                // nulled, so a repeat of these steps would not add it a second time.
                if (builder.mToAddresses != null) {
                    builder.combineArrayExtra(Intent.EXTRA_EMAIL, builder.mToAddresses);
                    builder.mToAddresses = null;
                }
                if (builder.mCcAddresses != null) {
                    builder.combineArrayExtra(Intent.EXTRA_CC, builder.mCcAddresses);
                    builder.mCcAddresses = null;
                }
                if (builder.mBccAddresses != null) {
                    builder.combineArrayExtra(Intent.EXTRA_BCC, builder.mBccAddresses);
                    builder.mBccAddresses = null;
                }
                // Match the SEND / SEND_MULTIPLE action to the number of attached streams
                boolean hasMultipleStreams = builder.mStreams != null && builder.mStreams.size() > 1;
                boolean isSendMultiple = builder.mIntent.getAction().equals(Intent.ACTION_SEND_MULTIPLE);
                // With one stream or none under SEND_MULTIPLE, the action falls back to SEND and
                // keeps at most the first stream as EXTRA_STREAM.
                if (!hasMultipleStreams && isSendMultiple) {
                    builder.mIntent.setAction(Intent.ACTION_SEND);
                    if (builder.mStreams == null || builder.mStreams.isEmpty()) {
                        builder.mIntent.removeExtra(Intent.EXTRA_STREAM);
                    } else {
                        builder.mIntent.putExtra(Intent.EXTRA_STREAM, builder.mStreams.get(0));
                    }
                    builder.mStreams = null;
                }
                // With two or more streams under plain SEND, the action switches to SEND_MULTIPLE
                // and the whole stream list is attached.
                if (hasMultipleStreams && !isSendMultiple) {
                    builder.mIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    if (builder.mStreams == null || builder.mStreams.isEmpty()) {
                        builder.mIntent.removeExtra(Intent.EXTRA_STREAM);
                    } else {
                        builder.mIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, builder.mStreams);
                    }
                }
                Intent intent = builder.mIntent;
                // If no installed activity can take the share, nothing is started and the click
                // has no visible effect.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, getResources().getText(R.string.action_share)));
                }
                break;

            case R.id.contact_us:
                showFeedbackDialog(contactType);
                break;
            case R.id.report_bug:
                showFeedbackDialog(reportType);

                break;
            case R.id.feedback_feature:
                showFeedbackDialog(feedbackType);
                break;
            case R.id.app_google_plus:
                Intent communityIntent = new Intent(Intent.ACTION_VIEW);
                communityIntent.setData(Uri.parse("https://plus.google.com/u/0/communities/100000000000000000000"));
                communityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(communityIntent);
                break;
            // The rate row and the rate card both open the store page for this package id, and any
            // exception from the launch is ignored.
            case R.id.rateUs:
            case R.id.rateus_card:
                try {
                    String playStoreUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                    rateIntent.setData(Uri.parse(playStoreUrl));
                    startActivity(rateIntent);
                } catch (Exception e) {
                }
                break;

        }
    }

    private void showFeedbackDialog(int type) {

        // Inflated without a parent because the dialog attaches it as its custom view.
        View view = LayoutInflater.from(this).inflate(R.layout.feedback_dialog, null, false);
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.theme(Theme.LIGHT);
        // Fallback subject for an unknown type, with no separator before the app name. Each known
        // type replaces it; for example, type 1 gives "Report Bug : " followed by the app name.
        String subj = "Contact us" + getString(R.string.app_name);
        TextView generalTxt = (TextView) view.findViewById(R.id.tvGeneral);
        TextView descTxt = (TextView) view.findViewById(R.id.txt_desc);
        final EditText feedbackText = (EditText) view.findViewById(R.id.edFeedbackDetails);
        switch (type) {
            case contactType:
                subj = "Contact us : " + getString(R.string.app_name);
                generalTxt.setText(R.string.contact_us);
                descTxt.setText(R.string.contact_us_desc);
                break;
            case reportType:
                subj = "Report Bug : " + getString(R.string.app_name);
                generalTxt.setText(R.string.report_bug);
                descTxt.setText(R.string.report_bug_desc);
                break;
            case feedbackType:
                subj = "Feedback & Feature : " + getString(R.string.app_name);
                generalTxt.setText(R.string.feedback_feature);
                descTxt.setText(R.string.feedback_feature_desc);
                break;
            default:
                break;
        }
        // subj is reassigned in the switch, so a final copy is needed for the anonymous callback
        // to capture it.
        final String subject = subj;
        dialogBuilder.customView(view, false).positiveText("Send Mail").positiveColor(ContextCompat.getColor(this, R.color.colorAccent)).negativeText("Cancel").negativeColor(ContextCompat.getColor(this, R.color.black)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public final void onClick(MaterialDialog dialog, DialogAction action) {
                String feedbackTxt = feedbackText.getText().toString();
                // Empty text skips the mail intent and falls through to the prompt toast at the
                // end.
                if (!TextUtils.isEmpty(feedbackTxt)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        intent.putExtra(Intent.EXTRA_TEXT, feedbackTxt);

                        // A failure while adding the address, type or package is ignored, which
                        // leaves a send intent that carries only the subject and the text.
                        try {
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.contactus_email)});
                            intent.setType("message/rfc822");
                            intent.setPackage("com.google.android.gm");
                        } catch (Exception e) {
                        }
                        // If starting the mail app throws, the outer catch shows a toast and
                        // keeps the dialog open with the text.
                        startActivity(intent);
                        dialog.dismiss();
                        return;
                    } catch (Exception e2) {
                        Toast.makeText(AboutActivity.this, "No mail app found.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Toast.makeText(AboutActivity.this, "Please enter something.", Toast.LENGTH_SHORT).show();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public final void onClick(MaterialDialog dialog, DialogAction action) {
                dialog.dismiss();
            }
        });
        dialogBuilder.show();
    }

}
