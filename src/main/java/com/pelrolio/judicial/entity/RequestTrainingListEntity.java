/*
 * Holds a year and a question set id, both fixed at construction.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：执业考试-专项训练-类别列表
 */
public class RequestTrainingListEntity {

    private String year;
    private String qsId;

    public RequestTrainingListEntity(String year, String qsId) {
        this.year = year;
        this.qsId = qsId;
    }
}
