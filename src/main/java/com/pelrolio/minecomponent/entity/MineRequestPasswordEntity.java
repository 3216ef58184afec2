/*
 * Write-only request carrying the current and the new password; callers must hash both before
 * setting them.
 */
package com.pelrolio.minecomponent.entity;

/**
 * 修改密码，两者都是 MD5
 */
public class MineRequestPasswordEntity {
    private String password;
    private String newPassword;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
