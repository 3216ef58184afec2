package com.pelrolio.minecomponent.entity;

import com.pelrolio.judicial.entity.UpgradeEntity;

/**
 * 版本检查结果
 */
public class MineUpgradeEntity extends UpgradeEntity {
}
