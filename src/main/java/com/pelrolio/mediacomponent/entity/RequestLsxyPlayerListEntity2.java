/*
 * Request body carrying only a course id, set once through the constructor.
 */
package com.pelrolio.mediacomponent.entity;

/**
 * 训练营课程列表请求
 */
public class RequestLsxyPlayerListEntity2 {
    private String courseId;

    public RequestLsxyPlayerListEntity2(String courseId) {
        this.courseId = courseId;
    }
}
