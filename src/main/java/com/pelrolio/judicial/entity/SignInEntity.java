/*
 * Read-only check-in record. Points, total days and consecutive days are all strings, so they need
 * parsing before any arithmetic. list holds date strings and is null if never filled.
 */
package com.pelrolio.judicial.entity;

import java.util.List;

/**
 * 打卡记录：积分、累计天数、连续天数、打卡日期（y-m-d）
 */
public class SignInEntity {
    private String integrals;
    private String totalCount;
    private String continuityCount;
    private List<String> list;

    public String getIntegrals() {
        return integrals;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getContinuityCount() {
        return continuityCount;
    }

    public List<String> getList() {
        return list;
    }
}
