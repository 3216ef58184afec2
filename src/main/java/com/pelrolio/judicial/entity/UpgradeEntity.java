/*
 * Read-only version check result: an int code plus remarks, file and version strings. code is 0
 * when it was never filled.
 */
package com.pelrolio.judicial.entity;

/**
 * 版本检查结果：code 1 无需更新，2 强制更新，其他 可选更新
 */
public class UpgradeEntity {
    private int code;
    private String remarks;
    private String file;
    private String version;

    public int getCode() {
        return code;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getFile() {
        return file;
    }

    public String getVersion() {
        return version;
    }
}
