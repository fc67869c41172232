/*
 * Orders VideoDetailModel items by bucket name, ignoring case, through one shared instance behind
 * a private constructor. If either name is null the pair compares equal.
 */
package org.syvitro.video.player.videoplayer.adapter;

import java.util.Comparator;

import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;

//comparator to sort list by Bucket Name
final class BucketNameComparator implements Comparator {
    static final Comparator comparator = new BucketNameComparator();

    private BucketNameComparator() {
    }

    @Override
    public final int compare(Object arg0, Object arg1) {
        VideoDetailModel folder1 = (VideoDetailModel) arg0;
        VideoDetailModel folder2 = (VideoDetailModel) arg1;
        if (folder1.getBucketName() != null && folder2.getBucketName() != null) {
            // Both names are lower-cased first, so "movies" sorts before "Music" because 'o' comes
            // before 'u'.
            return (folder1.getBucketName().toLowerCase().compareTo(folder2.getBucketName().toLowerCase()));
        } else {
            return 0;
        }
    }
}
