package com.allaria.yysh.api;

/**
 * Broker certification as user/getAuthInfo returns it: the work-card photo's object key, the
 * state ("0" none, "1" in review, "2" certified, "3" rejected), the refusal reason and the time.
 */
public class RenzhengJingjiren {
    private String workImg;
    private String state;
    private String reason;
    private String authTime;

    public String getWorkImg() {
        return workImg;
    }

    public void setWorkImg(String workImg) {
        this.workImg = workImg;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAuthTime() {
        return authTime;
    }

    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }
}
