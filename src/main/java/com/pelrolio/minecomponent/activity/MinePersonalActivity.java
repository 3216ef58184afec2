package com.pelrolio.minecomponent.activity;

/**
 * 个人信息（路由 /minePersonal）
 */
public class MinePersonalActivity extends MinePersonalNewActivity {
}
