/*
 * Holds one picked picture or video (paths, type, duration, selection and clickable flags) and
 * carries it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the six fields in the same order, so a new field has to go at the same place in
 * both. longImg is never written, so an instance rebuilt from a parcel always has it false.
 */
package com.cjj.commonlibrary.utils.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册里的一个媒体文件。type：1 图片，2 视频；selectStatus 1 已选；isClick 0 不可点
 */
public class MediaFile implements Parcelable {
    private String path;
    private String thumbPath;
    private int type;
    private long duration;
    private int selectStatus;
    /**
     * Starts at 1, so a newly built item counts as clickable until it is set to 0.
     */
    private int isClick = 1;
    // 编辑页：图片按长图裁剪显示过
    public transient boolean longImg;

    public MediaFile() {
    }

    protected MediaFile(Parcel in) {
        path = in.readString();
        thumbPath = in.readString();
        type = in.readInt();
        // Read as a long to match writeLong; reading an int here would shift every later field.
        duration = in.readLong();
        selectStatus = in.readInt();
        isClick = in.readInt();
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeInt(type);
        dest.writeLong(duration);
        dest.writeInt(selectStatus);
        dest.writeInt(isClick);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }
}
