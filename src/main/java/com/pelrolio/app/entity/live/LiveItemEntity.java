package com.pelrolio.app.entity.live;

/**
 * 直播
 */
public class LiveItemEntity {
}
