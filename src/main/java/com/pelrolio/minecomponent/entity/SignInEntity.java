/*
 * Extends the shared check-in record with a read-only learnTime total in seconds.
 */
package com.pelrolio.minecomponent.entity;

/**
 * 打卡记录，另有累计学习时长（秒）
 */
public class SignInEntity extends com.pelrolio.judicial.entity.SignInEntity {
    private long learnTime;

    public long getLearnTime() {
        return learnTime;
    }
}
