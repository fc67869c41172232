/*
 * Stand-in for the support library's ShareCompat: IntentBuilder starts a SEND intent and keeps the
 * address and stream lists its user merges into the intent (combineArrayExtra appends addresses to
 * an existing String[] extra).
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class ShareCompat {
    public static class IntentBuilder {
        public Intent mIntent;
        public ArrayList<String> mToAddresses;
        public ArrayList<String> mCcAddresses;
        public ArrayList<String> mBccAddresses;
        public ArrayList<Uri> mStreams;

        /**
         * The activity is ignored; the support library's builder also puts the calling package and
         * activity into the intent as extras.
         */
        public IntentBuilder(Activity activity) {
            mIntent = new Intent(Intent.ACTION_SEND);
        }

        public void combineArrayExtra(String extra, ArrayList<String> add) {
            String[] current = mIntent.getStringArrayExtra(extra);
            int currentLength = current == null ? 0 : current.length;
            String[] result = new String[currentLength + add.size()];
            if (current != null) {
                System.arraycopy(current, 0, result, 0, currentLength);
            }
            for (int i = 0; i < add.size(); i++) {
                result[currentLength + i] = add.get(i);
            }
            mIntent.putExtra(extra, result);
        }
    }
}
