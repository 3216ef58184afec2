/*
 * Holds the integer id of the item being liked, set once through the constructor.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：点赞
 */
public class RequestCommendEntity {

    private int id; //点赞的id

    public RequestCommendEntity(int id) {
        this.id = id;
    }
}
