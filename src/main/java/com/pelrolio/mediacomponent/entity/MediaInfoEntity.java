/*
 * A media item for the kmedia player built in code through setters. getMediaUri turns the stored
 * string into a Uri on each call.
 */
package com.pelrolio.mediacomponent.entity;

import android.net.Uri;
import android.os.Bundle;
import com.jcodeing.kmedia.definition.IMediaItem;
import com.jcodeing.kmedia.definition.IPositionUnitList;

/**
 * 本地播放的媒体项
 */
public class MediaInfoEntity implements IMediaItem, IPositionUnitList {
    /**
     * The id and title have getters; description, icon and extras can only be set here.
     */
    private String mediaId;
    private String mediaUri;
    private CharSequence title;
    private String description;
    private String iconUri;
    private Bundle extras;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaUri(String mediaUri) {
        this.mediaUri = mediaUri;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public Uri getMediaUri() {
        // A null string stays null instead of being parsed, and each call parses the string again.
        return mediaUri == null ? null : Uri.parse(mediaUri);
    }
}
