package org.syvitro.video.player.videoplayer.adapter;

import java.util.Comparator;

import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;

//comparator to sort list by size
final class SizeComparator implements Comparator {
    static final Comparator comparator = new SizeComparator();

    private SizeComparator() {
    }

    @Override
    public final int compare(Object arg0, Object arg1) {
        VideoDetailModel video1 = (VideoDetailModel) arg0;
        VideoDetailModel video2 = (VideoDetailModel) arg1;
        // Only the first video's size is checked for zero: size 0 against 100 gives 0, while 100
        // against 0 gives 1.
        if (video1.getSize() == 0) {
            return 0;
        }
        long size1 = video1.getSize();
        long size2 = video2.getSize();
        // Ascending by size, the same result as Long.compare when the first size is non-zero.
        if (size1 < size2) {
            return -1;
        } else if (size1 == size2) {
            return 0;
        }
        return 1;
    }
}
