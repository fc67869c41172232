/*
 * Orders VideoDetailModel items by name ascending, ignoring case by lower-casing both names,
 * through one shared static instance. If either name is null the pair compares equal.
 */
package org.syvitro.video.player.videoplayer.adapter;

import java.util.Comparator;

import org.syvitro.video.player.videoplayer.Model.VideoDetailModel;

//comparator to sort list by Name
final class NameComparator implements Comparator {
    static final Comparator comparator = new NameComparator();

    private NameComparator() {
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        VideoDetailModel videoFile1 = (VideoDetailModel) arg0;
        VideoDetailModel videoFile2 = (VideoDetailModel) arg1;
        if (videoFile1.getName() != null && videoFile2.getName() != null) {
            return (videoFile1.getName().toLowerCase().compareTo(videoFile2.getName().toLowerCase()));
        } else {
            return 0;
        }
    }
}
