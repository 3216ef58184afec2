/*
 * Fields have no accessors, so only reflection can set or read them.
 */
package com.pelrolio.app.entity;

/**
 * 功能：七牛上传返回
 */
public class MineQiEntity {
    private String key;
    private String hash;
}
