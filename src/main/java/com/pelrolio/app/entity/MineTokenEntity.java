/*
 * Serializable, read-only upload credential: with no setters or constructor, its values arrive
 * only through reflection or deserialization, and getters expose the expiry, storage type,
 * directory prefix, token and domain.
 */
package com.pelrolio.app.entity;

import java.io.Serializable;

/**
 * 功能：OSS上传Token
 */
public class MineTokenEntity implements Serializable {
    private long expiration;//过期时间，毫秒
    private String ossType;//qiniu / aliyun
    private String dir;//文件目录前缀
    private String securityToken;
    private String domain;//访问域名

    public long getExpiration() {
        return expiration;
    }

    public String getOssType() {
        return ossType;
    }

    public String getDir() {
        return dir;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getDomain() {
        return domain;
    }
}
