package com.pelrolio.app.entity.actioninfo;

/**
 * 考试资讯
 */
public class ActionInfoEntity {
}
