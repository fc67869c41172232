/*
 * A plain mutable bean: each getter returns its field as stored and each setter replaces it, with
 * no checks and no derived values. One class serves file rows, folder rows and header rows, and
 * each kind fills only the fields it uses; the others keep their defaults.
 */
package org.syvitro.video.player.videoplayer.Model;

import java.util.Date;

/**
 * One row of a video list: a video file, a folder (bucket) entry, or a date / letter header
 * (isDate). Stored as JSON in the favourite list, so the field names are part of the saved form.
 */
public class VideoDetailModel {
    private String name;
    private String path;
    private Date modifiedDate;
    private long size;
    private String resolution;
    private String ext;
    /**
     * The duration is kept as text, not as a number, so any formatting happens wherever it is
     * read.
     */
    private String duration;
    /**
     * BucketId is public and also has a getter and setter, so direct field access and the
     * accessors read and write the same value.
     */
    public String BucketId;
    private String bucketName;
    private String bucketPath;
    /**
     * bucketFileCount stays 0, and the other bucket fields stay null or false, on rows that never
     * set them.
     */
    private int bucketFileCount;
    private boolean bucketExcluded;
    /**
     * selected and date both default to false, so a newly built row is an unselected, non-header
     * row.
     */
    private boolean selected;
    private boolean date;
    private String dateStr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The same Date object is returned, not a copy, so changing it through the getter also changes
     * this row.
     */
    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBucketId() {
        return BucketId;
    }

    public void setBucketId(String bucketId) {
        this.BucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getBucketPath() {
        return bucketPath;
    }

    public void setBucketPath(String bucketPath) {
        this.bucketPath = bucketPath;
    }

    public int getBucketFileCount() {
        return bucketFileCount;
    }

    public void setBucketFileCount(int bucketFileCount) {
        this.bucketFileCount = bucketFileCount;
    }

    public boolean isBucketExcluded() {
        return bucketExcluded;
    }

    public void setBucketExcluded(boolean bucketExcluded) {
        this.bucketExcluded = bucketExcluded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDate() {
        return date;
    }

    public void setDate(boolean date) {
        this.date = date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
