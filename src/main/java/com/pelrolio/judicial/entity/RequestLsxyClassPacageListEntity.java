/*
 * Holds the main course id, set once through the constructor, with no getter.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：获取律师执业套餐信息
 */
public class RequestLsxyClassPacageListEntity {
    private String lawId;//用户的主课程id
    public RequestLsxyClassPacageListEntity(String lawId) {
        this.lawId = lawId;
    }


}
