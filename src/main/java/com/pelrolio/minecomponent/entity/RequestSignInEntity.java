package com.pelrolio.minecomponent.entity;

/**
 * 打卡记录请求（yyyy-MM-dd）
 */
public class RequestSignInEntity extends com.pelrolio.judicial.entity.RequestSignInEntity {
}
