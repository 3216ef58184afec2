/*
 * Plain holder for one phase name and the law names under it; DownloadObjectiveElvAdapter reads
 * these as a group and its children.
 */
package com.pelrolio.downloadcomponent.downloadNew;

import java.util.List;

/**
 * 客观题已下载的一个阶段及其下的法名
 */
public class ObjectiveEntity {
    private String phaseName;
    private List<String> lawList;

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public List<String> getLawList() {
        return lawList;
    }

    public void setLawList(List<String> lawList) {
        this.lawList = lawList;
    }
}
