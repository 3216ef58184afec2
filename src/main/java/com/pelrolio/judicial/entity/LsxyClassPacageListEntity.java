package com.pelrolio.judicial.entity;

/**
 * 某科目下的课程包列表（与媒体组件的同名实体相同）
 */
public class LsxyClassPacageListEntity extends com.pelrolio.mediacomponent.entity.LsxyClassPacageListEntity {
}
