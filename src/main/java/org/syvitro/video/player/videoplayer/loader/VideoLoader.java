/*
 * Reads video rows from the MediaStore and turns them into VideoDetailModel lists. A list holds
 * either one entry per video, for all videos or one bucket, or one entry per bucket. Callers go
 * through listener.fetch, which picks the mode from AppController's view type. Both modes drop
 * buckets whose id is in AppController's excluded list, but bucket mode can keep them on request
 * and flag them as excluded. Each bucket entry also carries a video count taken from a separate
 * query for that bucket.
 */
package org.syvitro.video.player.videoplayer.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.syvitro.video.player.videoplayer.AppController;
import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;

public final class VideoLoader {
    /**
     * Size of the last list loadVideos built when its query returned a cursor; loadBuckets never
     * changes it.
     */
    int count = 0;
    /**
     * In folder view, bucketId is ignored. In any other view, loadExcluded is ignored and bucketId
     * selects the videos.
     */
    public VideoListSource listener = new VideoListSource() {
        @Override
        public ArrayList<VideoDetailModel> fetch(String bucketId, boolean loadExcluded) {
            Log.d("LoadFiles", "onRefresh: ");
            if (AppController.getViewType().equalsIgnoreCase("folder_viewtype")) {
                return loadBuckets(loadExcluded);
            } else {
                return loadVideos(bucketId);
            }
        }
    };
    private final Context context;
    /**
     * Used only by loadVideos, which resets it at the start of each call and closes it after
     * reading.
     */
    private Cursor c;

    public VideoLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty list when bucketId is null, when the query throws, or when no cursor comes
     * back.
     */
    final ArrayList<VideoDetailModel> loadVideos(String bucketId) {
        final ArrayList<VideoDetailModel> videoArrayList = new ArrayList<>();

        c = null;
        if (bucketId != null) {
            // Query errors are swallowed, leaving c null and the result empty.
            try {
                // An empty id selects every video; any other id selects only rows with that
                // BUCKET_ID. Both orders put the most recently modified video first.
                if (bucketId.equalsIgnoreCase("")) {
                    c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            null, null, null, "LOWER(date_modified) DESC");
                } else {
                    String[] selectionArgs = new String[]{bucketId};
                    c = context.getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            null, MediaStore.Video.Media.BUCKET_ID + " = ?", selectionArgs, "LOWER(date_modified) DESC");
                }
            } catch (Exception ignore) {
            }
        }

        ArrayList<String> excludedList = AppController.getExcludedList();
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    String filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                    String fileName = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                    long fileSize = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
                    // DATE_MODIFIED is in seconds, so it is multiplied by 1000 for Date. For
                    // example, 1,700 s becomes 1,700,000 ms.
                    long modifiedDate = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED)) * 1000;
                    // Built as width * height, for example 1920 * 1080. A missing column value is
                    // joined as the text null.
                    String resolution = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH)) + " * " + c.getString(c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT));
                    String ext = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE));
                    String duration = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                    String id = c.getString(c.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
                    String name = c.getString(c.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                    // Rows with no file path, or in a bucket listed as excluded, are skipped.
                    if (filePath != null && !excludedList.contains(id)) {
                        Log.d("LoadFiles", "Video Name : " + fileName + " size : " + fileSize + " modifiedDate : " + modifiedDate + " Resolution : " + resolution + " Ext : " + ext + " BucketID : " + id + " BucketName : " + name);
                        String path = null;
                        // fileName is replaced by the path's last segment, and the bucket path
                        // becomes its parent folder. A path with no parent makes new File(null)
                        // throw, so path stays null and bucketPath becomes empty.
                        try {
                            File f = new File(filePath);
                            fileName = f.getName().toString();
                            File parentFile = new File(f.getParent());
                            path = parentFile.getPath();
                        } catch (Exception e) {
                        }

                        VideoDetailModel vi = new VideoDetailModel();
                        vi.setName(fileName == null ? "" : fileName);
                        vi.setPath(filePath);
                        vi.setModifiedDate(new Date(modifiedDate));
                        vi.setSize(fileSize);
                        vi.setResolution(resolution);
                        vi.setExt(ext);
                        vi.setDuration(duration);
                        vi.setBucketId(id);
                        vi.setBucketName(name);
                        vi.setBucketPath(path == null ? "" : path);
                        videoArrayList.add(vi);

                    }
                } while (c.moveToNext());
            }
            // Closed after the loop, but the field still holds the reference, so the count below
            // is recorded.
            c.close();
        }
        if (c != null) {
            count = videoArrayList.size();
            Log.d("LoadFiles", "Video Count : " + count);
        }
        return videoArrayList;
    }

    /**
     * With loadExcluded true, excluded buckets are kept and flagged; with false, they are dropped.
     */
    public final ArrayList<VideoDetailModel> loadBuckets(boolean loadExcluded) {

        // The first column is the bucket id, which the GROUP BY 1 in the selection groups on.
        String[] projection = new String[]{"DISTINCT " + MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATA};

        // Closes the WHERE clause early so that rows are grouped per bucket
        String condition = "1) GROUP BY 1,(1";

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // Read inside the parentheses around the selection, the condition forms WHERE (1) GROUP BY
        // 1,(1), giving one row per bucket id. The sort MAX(datetaken) DESC lists the bucket with
        // the newest video first.
        Cursor bucketCursor = context.getContentResolver().query(uri, projection, condition, null, "MAX(datetaken) DESC");

        ArrayList<VideoDetailModel> resultList = new ArrayList<>();
        // A missing or empty cursor yields an empty list; an empty cursor that is not null is
        // still closed.
        if (bucketCursor != null && bucketCursor.getCount() > 0) {

            Log.v("ListingImages", " query count=" + bucketCursor.getCount());
            ArrayList<String> excludedList = AppController.getExcludedList();
            int bucketColumn = bucketCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

            int dateTakenColumn = bucketCursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);

            int dataColumn;

            dataColumn = bucketCursor.getColumnIndex(MediaStore.Video.Media.DATA);

            int bucketColumnId = bucketCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

            if (bucketCursor.moveToFirst()) {


                do {
                    boolean excluded;
                    String bucket = bucketCursor.getString(bucketColumn);

                    // DATE_TAKEN is already in milliseconds since the epoch.
                    long timeInMillis = bucketCursor.getLong(dateTakenColumn);

                    String dataPath = bucketCursor.getString(dataColumn);

                    // Read as an int and turned back into a string, both for the excluded-list
                    // lookup and for the model.
                    int bucketId = bucketCursor.getInt(bucketColumnId);
                    excluded = excludedList.contains(String.valueOf(bucketId));
                    if (!excluded || loadExcluded) {
                        // Buckets with a null or empty display name are left out, even when not
                        // excluded.
                        if (bucket != null && bucket.length() > 0) {

                            VideoDetailModel imageBucket = new VideoDetailModel();
                            imageBucket.setBucketId(String.valueOf(bucketId));
                            imageBucket.setBucketName(bucket);
                            imageBucket.setModifiedDate(new Date(timeInMillis));
                            // The parent folder of the one data path the grouped row carries; it
                            // is empty if that path has no parent.
                            String path = null;
                            try {
                                File f = new File(dataPath);
                                File parentFile = new File(f.getParent());
                                path = parentFile.getPath();
                            } catch (Exception e) {
                            }
                            imageBucket.setBucketPath(path == null ? "" : path);
                            // One extra query per bucket; this local count hides the count field.
                            int count = countBucketVideos(String.valueOf(bucketId));
                            imageBucket.setBucketFileCount(count);
                            imageBucket.setBucketExcluded(excluded);
                            resultList.add(imageBucket);
                            Log.v("ListingImages", " bucket=" + dataPath + "  date_taken=" + timeInMillis + "  _data=" + dataPath + " bucket_id=" + bucketId);
                        }
                    }
                }
                while (bucketCursor.moveToNext());
            }
            bucketCursor.close();
        } else if (bucketCursor != null) {
            bucketCursor.close();
        }
        return resultList;
    }

    /**
     * Counts every row in one bucket. Returns 0 when the bucket has no rows, when the cursor is
     * null (the getCount call throws and is caught), or on any query error.
     */
    private int countBucketVideos(String id) {
        try {
            String Selection = MediaStore.Video.Media.BUCKET_ID + " = ?";
            Cursor imagesCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, Selection, new String[]{id}, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            int videoCount = imagesCursor.getCount();
            imagesCursor.close();
            if (videoCount > 0) {
                return videoCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Implemented by the listener field, which dispatches to loadBuckets or loadVideos.
     */
    public interface VideoListSource {
        ArrayList<VideoDetailModel> fetch(String bucketId, boolean loadExcluded);
    }


}
