/*
 * Orders VideoDetailModel items ascending by the natural order of their modified-date values,
 * through one shared instance.
 */
package org.syvitro.video.player.videoplayer.adapter;

import java.util.Comparator;

import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;

//comparator to sort list by modifiedDate
final class DateComparator implements Comparator {
    static final Comparator comparator = new DateComparator();

    private DateComparator() {
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        // Both arguments must be VideoDetailModel objects, or these casts throw
        // ClassCastException.
        VideoDetailModel video1 = (VideoDetailModel) arg0;
        VideoDetailModel video2 = (VideoDetailModel) arg1;
        // If either date is null the pair compares equal.
        if (video1.getModifiedDate() != null && video2.getModifiedDate() != null) {
            return (video1.getModifiedDate().compareTo(video2.getModifiedDate()));
        } else {
            return 0;
        }
    }
}
