/*
 * Read-only push extra data: the type as a string, a login device id, the message text and a
 * messageId. All stay null until filled.
 */
package com.pelrolio.judicial.entity;

/**
 * 推送附加数据：type 1 系统消息，2 账号在其他设备登录
 */
public class JpushMessageEntity {
    private String type;
    private String loginDeviceId;
    private String content;
    private String messageId;

    public String getType() {
        return type;
    }

    public String getLoginDeviceId() {
        return loginDeviceId;
    }

    public String getContent() {
        return content;
    }

    public String getMessageId() {
        return messageId;
    }
}
