/*
 * startConversion works out the target file from the video's path and starts a ConvertTask. The
 * task shows its dialog on the main thread, encodes on a background thread while passing on
 * progress as a percentage, then closes the dialog and shows the Toast on the main thread. The
 * Activity given to the constructor hosts both the dialog and the Toasts.
 */
package org.syvitro.video.player.videoplayer.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;

import ws.schild.jave.Encoder;
import ws.schild.jave.MultimediaObject;
import ws.schild.jave.encode.AudioAttributes;
import ws.schild.jave.encode.EncodingAttributes;
import ws.schild.jave.info.MultimediaInfo;
import ws.schild.jave.progress.EncoderProgressListener;

/**
 * Converts a video's sound to an MP3 beside it, "clip.mp4" to "clip.mp3" in the same folder, with
 * JAVE's ffmpeg. The work runs off the main thread behind a progress dialog; a Toast then tells
 * where the file went or why it failed.
 */
public final class VideoConverter {

    private final Activity activity;

    public VideoConverter(Activity activity) {
        this.activity = activity;
    }

    public void startConversion(VideoDetailModel video) {
        File source = new File(video.getPath());
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 treats a leading dot as part of the name: "a.b.mp4" gives "a.b", while ".clip"
        // stays ".clip" and becomes ".clip.mp3". A name without a dot is kept whole.
        String baseName = dot > 0 ? name.substring(0, dot) : name;
        // execute() uses AsyncTask's default serial executor, so several conversions run one after
        // another, not at the same time.
        new ConvertTask(source, new File(source.getParentFile(), baseName + ".mp3")).execute();
    }

    /**
     * Runs the conversion. The result is null on success, or the message to show on failure.
     * An existing file of the target name is replaced.
     */
    private final class ConvertTask extends AsyncTask<Void, Integer, String> {
        private final File source;
        private final File target;
        private ProgressDialog progressDialog;

        ConvertTask(File source, File target) {
            this.source = source;
            this.target = target;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Converting " + source.getName() + " to MP3...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                MultimediaObject media = new MultimediaObject(source);
                MultimediaInfo info = media.getInfo();
                // A file without an audio stream returns here, before any encoding, so no target
                // file is created or replaced.
                if (info.getAudio() == null) {
                    return "This video has no sound to convert.";
                }

                // The output is 128 kbit/s stereo at 44.1 kHz, encoded with the LAME MP3 codec.
                AudioAttributes audio = new AudioAttributes();
                audio.setCodec("libmp3lame");
                audio.setBitRate(128000);
                audio.setChannels(2);
                audio.setSamplingRate(44100);
                EncodingAttributes attributes = new EncodingAttributes();
                attributes.setOutputFormat("mp3");
                attributes.setAudioAttributes(audio);

                new Encoder().encode(media, target, attributes, new EncoderProgressListener() {
                    @Override
                    public void sourceInfo(MultimediaInfo info) {
                    }

                    @Override
                    public void progress(int permil) {
                        // permil runs from 0 to 1000, and dividing by 10 gives the 0 to 100 that
                        // the dialog's max expects, so 457 shows as 45. publishProgress passes the
                        // value to onProgressUpdate on the main thread.
                        publishProgress(permil / 10);
                    }

                    @Override
                    public void message(String message) {
                    }
                });
                return null;
            } catch (Exception e) {
                // A half-written file is of no use.
                target.delete();
                // getMessage may be null, and then the text reads "null" after the colon.
                return "Could not convert " + source.getName() + ": " + e.getMessage();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String error) {
            // isShowing guards the dismiss in case the dialog is no longer on screen.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (error == null) {
                Toast.makeText(activity, "Saved as " + target.getAbsolutePath(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
