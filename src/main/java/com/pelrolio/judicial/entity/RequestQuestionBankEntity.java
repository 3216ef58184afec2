/*
 * Holds a question type id and a page number for a paged question list, both set only by the
 * constructor.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：题库列表 页面参数 id  pageNum
 */
public class RequestQuestionBankEntity {

    private String typeId;
    private int pageNum;

    public RequestQuestionBankEntity(String typeId, int pageNum) {
        this.typeId = typeId;
        this.pageNum = pageNum;
    }
}
