/*
 * Holds a lawyer id for a diary detail lookup; an unset id reads back as an empty string.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：日志分享详情
 */
public class RequestDiaryDetailEntity {

    private String lawyerId;//律师id


    public String getLawyerId() {
        return lawyerId == null?"":lawyerId;
    }

    public void setLawyerId(String lawyerId) {
        this.lawyerId = lawyerId;
    }
}
