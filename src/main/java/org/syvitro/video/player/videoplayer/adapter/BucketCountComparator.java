package org.syvitro.video.player.videoplayer.adapter;

import java.util.Comparator;

import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;

//comparator to sort list by video count of bucket
final class BucketCountComparator implements Comparator {
    static final Comparator comparator = new BucketCountComparator();

    private BucketCountComparator() {
    }

    @Override
    public final int compare(Object arg0, Object arg1) {
        int gap = 0;
        VideoDetailModel folder1 = (VideoDetailModel) arg0;
        VideoDetailModel folder2 = (VideoDetailModel) arg1;
        // Two empty folders compare equal. Otherwise ascending by count.
        if (folder1.getBucketFileCount() == 0 && folder2.getBucketFileCount() == 0) {
            return 0;
        } else {
            gap = Integer.compare(folder1.getBucketFileCount(), folder2.getBucketFileCount());
        }
        return gap;
    }
}
