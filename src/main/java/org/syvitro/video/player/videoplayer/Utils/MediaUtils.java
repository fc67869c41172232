/*
 * Stateless static helpers. The formatters build their output from their arguments alone and
 * create a new date or number format on every call, so callers share no formatter state.
 * getFilePath and rateApp work through the given Context's content resolver and activity start.
 */
package org.syvitro.video.player.videoplayer.Utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text formats for durations, dates and sizes shown in the lists and the player, plus the file
 * path behind a shared Uri and the store page link.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * Formats milliseconds as mm:ss, or as h:mm:ss once there is at least one hour. Zero or
     * negative input gives "00:00". For example, 65000 gives "01:05" and 3723000 gives "1:02:03".
     */
    public static String formatDuration(long ms) {
        // Whole seconds are truncated, not rounded: 59999 gives 59 s, shown as "00:59". Math.max
        // first maps negative input to 0.
        long totalSeconds = Math.max(ms, 0) / 1000;
        long seconds = totalSeconds % 60;
        // Minutes are taken modulo 60 because the hours carry the rest; below one hour the modulo
        // changes nothing.
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Formats a MediaStore duration, milliseconds as text. Null or non-numeric text gives "00:00".
     */
    public static String formatDurationString(String ms) {
        try {
            // trim lets " 5000 " parse. A null argument throws at trim and ends in the catch.
            return formatDuration(Long.parseLong(ms.trim()));
        } catch (NullPointerException | NumberFormatException e) {
            return formatDuration(0);
        }
    }

    /**
     * The day of a date, such as "15 Dec 2026". The time view groups its rows under these.
     */
    public static String formatFullDate(Date date) {
        // Month names follow the default locale, so the header text changes with the device
        // language.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
    }

    /**
     * The day of a date in short form, such as "15/12/2026". No date (a video another app opened
     * has none) gives "".
     */
    public static String formatShortDate(Date date) {
        if (date == null) return "";
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
    }

    /**
     * Example: 1536 gives "1.5 KB" and 1048576 gives "1 MB". Zero or negative sizes give "0 B".
     */
    public static String formatFileSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The exponent is the floor of log base 1024 of the size. 2000000 gives 2, so it prints as
        // "1.91 MB". Any size under 1024 gives 0 and stays in bytes, with a grouping separator,
        // such as "1,023 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Turns Date.toString() text, such as "Tue Dec 15 14:05:09 GMT 2026", into
     * "15 Dec 2026, 02:05 PM". Text in another form throws ParseException.
     */
    public static String reformatDateString(String dateString) throws ParseException {
        // Parsing uses Locale.US because Date.toString writes English day and month names. The
        // result is written in the device's default locale and time zone, not in the zone named in
        // the text.
        Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(dateString);
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(date);
    }

    /**
     * The file path behind a Uri: a file:// Uri gives its path, a content:// Uri the provider's
     * "_data" column (as MediaStore has it). Returns null for a provider without that column, a
     * row that is not there, or any other scheme.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        } catch (IllegalArgumentException e) {
            // The provider has no "_data" column.
            return null;
        }
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex("_data");
            // getColumnIndex gives -1 when the cursor lacks the column, and moveToFirst is false
            // for an empty result; both cases return null.
            if (column >= 0 && cursor.moveToFirst()) {
                return cursor.getString(column);
            }
            return null;
        } finally {
            // The finally block closes the cursor on every path, including both null returns
            // above.
            cursor.close();
        }
    }

    /**
     * Opens this app's Play Store page. When nothing can show it, nothing happens.
     */
    public static void rateApp(Context context) {
        // The https store link goes to whatever app handles it, such as a store app or a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
