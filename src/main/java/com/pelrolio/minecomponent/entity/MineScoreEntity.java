package com.pelrolio.minecomponent.entity;

/**
 * 用户积分
 */
public class MineScoreEntity {
}
