/*
 * Serializable holder of courseware fields attached to a download task. It is filled once through
 * the constructor and read through getters. Only the checked flag can change afterwards.
 */
package com.pelrolio.library.download;

import java.io.Serializable;

/**
 * 下载任务附带的课件信息（保存在 Progress.extra1）；checked 只是编辑时的选中状态，不入库
 */
public class LsxyDownloadEntity implements Serializable {
    private String mediaType;
    private String packageName;
    private String fileName;
    private String id;
    private String createTime;
    private String invalidTime;
    private String url;
    private String pacageId;
    private String teacherIcon;
    /**
     * Transient, so Java serialization skips it and a stored entity always comes back unchecked.
     */
    private transient boolean checked;

    /**
     * Arguments are stored as given, with no null checks, and subclasses pass null for fields they
     * lack.
     */
    public LsxyDownloadEntity(String mediaType, String packageName, String fileName, String id, String createTime, String invalidTime, String url, String pacageId, String teacherIcon) {
        this.mediaType = mediaType;
        this.packageName = packageName;
        this.fileName = fileName;
        this.id = id;
        this.createTime = createTime;
        this.invalidTime = invalidTime;
        this.url = url;
        this.pacageId = pacageId;
        this.teacherIcon = teacherIcon;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public String getUrl() {
        return url;
    }

    public String getPacageId() {
        return pacageId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
