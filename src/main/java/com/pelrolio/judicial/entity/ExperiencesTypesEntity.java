package com.pelrolio.judicial.entity;

/**
 * 过关经验分类
 */
public class ExperiencesTypesEntity {
}
