/*
 * Holds one diary id, set only through the constructor.
 */
package com.pelrolio.judicial.entity;

public class RequestDiaryEntity {

    private String diaryId;

    public RequestDiaryEntity(String diaryId) {
        this.diaryId = diaryId;
    }



}
