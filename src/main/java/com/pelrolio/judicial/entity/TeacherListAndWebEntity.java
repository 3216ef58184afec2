/*
 * Read-only pairing of a ChangeTeacherEntity list with one WebInfoEntity. Either may be null if
 * never filled, so callers should check both.
 */
package com.pelrolio.judicial.entity;

import com.pelrolio.app.entity.ChangeTeacherEntity;
import com.pelrolio.app.entity.WebInfoEntity;

import java.util.ArrayList;

/**
 * 挑选老师页：老师列表和顶部说明
 */
public class TeacherListAndWebEntity {
    private ArrayList<ChangeTeacherEntity> teacherEntities;
    private WebInfoEntity webInfoEntity;

    public ArrayList<ChangeTeacherEntity> getTeacherEntities() {
        return teacherEntities;
    }

    public WebInfoEntity getWebInfoEntity() {
        return webInfoEntity;
    }
}
