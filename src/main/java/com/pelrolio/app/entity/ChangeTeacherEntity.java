/*
 * Parcelable teacher record. The Parcel constructor and writeToParcel read and write the same four
 * strings in the same order, and that order must stay matched for instances to cross Intents and
 * Bundles intact.
 */
package com.pelrolio.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 老师信息，传给老师介绍页
 */
public class ChangeTeacherEntity implements Parcelable {
    private String id;
    private String teacherName;
    private String showImage;
    private String introduce;

    /**
     * Read order must mirror writeToParcel exactly, because a Parcel carries no field names.
     */
    protected ChangeTeacherEntity(Parcel in) {
        id = in.readString();
        teacherName = in.readString();
        showImage = in.readString();
        introduce = in.readString();
    }

    /**
     * The framework looks up this static CREATOR to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Creator<ChangeTeacherEntity> CREATOR = new Creator<ChangeTeacherEntity>() {
        @Override
        public ChangeTeacherEntity createFromParcel(Parcel in) {
            return new ChangeTeacherEntity(in);
        }

        @Override
        public ChangeTeacherEntity[] newArray(int size) {
            return new ChangeTeacherEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getShowImage() {
        return showImage;
    }

    public String getIntroduce() {
        return introduce;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are fine: writeString and readString round-trip null.
        dest.writeString(id);
        dest.writeString(teacherName);
        dest.writeString(showImage);
        dest.writeString(introduce);
    }
}
