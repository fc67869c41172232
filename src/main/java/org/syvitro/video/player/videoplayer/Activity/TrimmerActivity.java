/*
 * Hosts a video-trimming view for the file named in the intent extras, with the trimmer's maximum
 * duration taken from the extras. The activity listens to the trimmer itself: onTrimStarted shows
 * a progress dialog that cannot be cancelled, and getResult, cancelAction or onError closes it. A
 * successful trim scans the new file into the media store, shows where it was saved, opens a video
 * chooser for it, and returns result code 101 before finishing. cancelAction releases the trimmer
 * and closes the screen. onError only shows the message and leaves the screen open.
 */
package org.syvitro.video.player.videoplayer.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.File;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import org.syvitro.video.player.videoplayer.pro.R;

public class TrimmerActivity extends AppCompatActivity implements OnK4LVideoListener, OnTrimVideoListener {
    private ProgressDialog progressDialog;
    private K4LVideoTrimmer videoTrimmer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);

        // Defaults used when the intent is null: an empty path and a maximum of 100. getIntExtra
        // also falls back to 100 if the duration extra is absent.
        String videoPath = "";
        int videoPlaytime = 100;

        Intent extraIntent = getIntent();
        if (extraIntent != null) {
            videoPath = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
            videoPlaytime = extraIntent.getIntExtra("EXTRA_VIDEO_DURATION", 100);
        }

        //setting progressbar
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be dismissed by the user, so it stays up until one of the trimmer
        // callbacks cancels it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.trimming_progress));


        videoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        // The trimmer is configured only if the layout contains the timeline view.
        if (videoTrimmer != null) {

            videoTrimmer.setMaxDuration(videoPlaytime);
            videoTrimmer.setOnTrimVideoListener(this);
            videoTrimmer.setOnK4LVideoListener(this);

            // A null path or a missing file only shows a toast. For example, a deleted video
            // leaves the trimmer with no URI, and the screen stays open.
            if (videoPath != null && new File(videoPath).exists()) {
                videoTrimmer.setVideoURI(Uri.parse(videoPath));
                videoTrimmer.setVideoInformationVisibility(true);
            } else {
                Toast.makeText(TrimmerActivity.this, "Can't find a file. Please try again later.", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onTrimStarted() {
        progressDialog.show();

    }

    @Override
    public void getResult(final Uri videoUri) {
        progressDialog.cancel();
//         scan file
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoUri != null && videoUri.getPath() != null) {
                    // Scanning registers the trimmed file with the media store so media queries
                    // can find it. The null MIME type lets the scanner infer the type from the
                    // file.
                    MediaScannerConnection.scanFile(TrimmerActivity.this, new String[]{videoUri.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {

                        }
                    });
                    Toast.makeText(TrimmerActivity.this, getString(R.string.video_saved_at, videoUri.getPath()),
                            Toast.LENGTH_SHORT).show();
                }
                // Any exception from analytics logging is swallowed, so it cannot interrupt the
                // success path.
                try {
                    Answers.getInstance().logCustom(new CustomEvent("Cut Video Success"));
                } catch (Exception e) {

                }
            }
        });
        // Opens a chooser for the trimmed file as video/mp4. The activity then finishes with
        // result 101, which SubFolderActivity treats as a cue to reload and show its preloaded ad.
        Intent intent = new Intent(Intent.ACTION_VIEW, videoUri);
        intent.setDataAndType(videoUri, "video/mp4");
        startActivity(Intent.createChooser(intent, "Open Video"));
        setResult(101);
        finish();

    }

    @Override
    public void cancelAction() {
        progressDialog.cancel();
        // The trimmer is destroyed before the activity finishes.
        videoTrimmer.destroy();
        finish();

    }

    @Override
    public void onError(final String message) {
        // Only the dialog closes here; the activity stays open so the user can try again.
        progressDialog.cancel();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(TrimmerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onVideoPrepared() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(TrimmerActivity.this, "onVideoPrepared", Toast.LENGTH_SHORT).show();

            }
        });

    }
}
