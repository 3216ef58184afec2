/*
 * Write-only version check body: name and system strings plus an int versionSort, which defaults
 * to 0 if never set.
 */
package com.pelrolio.judicial.entity;

/**
 * 版本检查请求
 */
public class RequestUpgradeEntity {
    private String name;
    private String system;
    private int versionSort;

    public void setName(String name) {
        this.name = name;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setVersionSort(int versionSort) {
        this.versionSort = versionSort;
    }
}
