/*
 * Holds the id of one question bank entry, fixed at construction.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：题库详情  页面参数 id
 */
public class RequestQuestionBankDetailEntity {

    private String id;

    public RequestQuestionBankDetailEntity(String id) {
        this.id = id;
    }
}
