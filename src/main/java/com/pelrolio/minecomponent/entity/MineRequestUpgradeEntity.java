package com.pelrolio.minecomponent.entity;

import com.pelrolio.judicial.entity.RequestUpgradeEntity;

/**
 * 版本检查请求
 */
public class MineRequestUpgradeEntity extends RequestUpgradeEntity {
}
