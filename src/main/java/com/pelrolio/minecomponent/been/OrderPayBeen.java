package com.pelrolio.minecomponent.been;

/**
 * 支付渠道下单结果，data 为支付参数
 */
public class OrderPayBeen extends com.pelrolio.judicial.entity.OrderPayBeen {
}
