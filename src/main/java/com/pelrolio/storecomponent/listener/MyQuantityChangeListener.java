/*
 * Callback from a cart row whose quantity changed or reached a limit.
 */
package com.pelrolio.storecomponent.listener;

/**
 * 购物车某行数量变化或到达数量上下限
 */
public interface MyQuantityChangeListener {
    void onQuantityChanged(int position, int oldQuantity, int newQuantity, boolean programmatically);

    void onLimitReached(int position);
}
