/*
 * Holds the id of one practice-handbook entry, set only through the constructor.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：律师执业详情
 */
public class RequestPractisingLifeDetailEntity {

    private String practisingId;//律师执业手册id

    public RequestPractisingLifeDetailEntity(String practisingId) {
        this.practisingId = practisingId;
    }


}
