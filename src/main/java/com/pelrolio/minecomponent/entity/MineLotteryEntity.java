/*
 * Read-only draw result: points and per-draw cost are ints, and the prize is free text.
 */
package com.pelrolio.minecomponent.entity;

/**
 * 积分抽奖：当前积分、每次消耗积分、本次抽中的奖品
 */
public class MineLotteryEntity {
    private int integrals;
    private int consume;
    private String prize;

    public int getIntegrals() {
        return integrals;
    }

    public int getConsume() {
        return consume;
    }

    public String getPrize() {
        return prize;
    }
}
