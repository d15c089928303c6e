package com.pelbelia.common.bean;

/**
 * The answer to a binding request: code 200 and status 1 when the request was kept, and a message.
 */
public class AutonomousBindingBean {
    private int code;
    private int status;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
