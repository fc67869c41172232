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
        // Two empty videos compare equal; one empty video sorts below any other.
        if (video1.getSize() == 0 && video2.getSize() == 0) {
            return 0;
        }
        long size1 = video1.getSize();
        long size2 = video2.getSize();
        // Ascending by size, the same result as Long.compare.
        if (size1 < size2) {
            return -1;
        } else if (size1 == size2) {
            return 0;
        }
        return 1;
    }
}
