package com.pelrolio.minecomponent.been;

/**
 * 下单结果，data.orderNo 为订单号
 */
public class OrderInfoBeen extends com.pelrolio.judicial.entity.OrderInfoBeen {
}
