package com.pelrolio.judicial.entity;

/**
 * 学习诊断结果
 */
public class DiagnoseEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
