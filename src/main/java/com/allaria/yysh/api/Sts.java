/*
 * Read-only bucket, endPoint, accessKeyId, accessKeySecret and securityToken strings, so one
 * object carries all five together.
 */
package com.allaria.yysh.api;

public class Sts {
    private String bucket;
    private String accessKeyId;
    private String accessKeySecret;
    private String endPoint;
    private String securityToken;

    public String getBucket() { return bucket; }
    public String getAccessKeyId() { return accessKeyId; }
    public String getAccessKeySecret() { return accessKeySecret; }
    public String getEndPoint() { return endPoint; }
    public String getSecurityToken() { return securityToken; }
}
