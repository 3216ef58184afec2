package com.pelrolio.minecomponent.activity;

/**
 * 订单列表（路由 /order，参数 type："success" 打开已支付）
 */
public class MineOrderActivity extends MineNewOrderActivity {
}
