package com.pelrolio.judicial.entity;

/**
 * 旧版首页数据（已由 HomeFragmentEntityNew 取代）
 */
public class HomeFragmentEntity {
}
