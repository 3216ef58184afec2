/*
 * Read-only pair of nickname and account name. Both stay null until filled from outside.
 */
package com.pelrolio.judicial.entity;

/**
 * 学习诊断：诊断接口（api/sys/success）答的是用户信息，取其中的昵称与账号
 */
public class DiagnoseEntity {
    private String ncName;
    private String userName;

    public String getNcName() {
        return ncName;
    }

    public String getUserName() {
        return userName;
    }
}
