package com.pelbelia.main.bean;

/**
 * Baofu's answer to a payment confirmed with its SMS code: code 200 is paid (data.msg), any other
 * carries the bank's reason in data.data.bizRespMsg.
 */
public class BaoFuConfirmBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String msg;
        private BizBean data;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public BizBean getData() {
            return data;
        }

        public void setData(BizBean data) {
            this.data = data;
        }
    }

    public static class BizBean {
        private String bizRespMsg;

        public String getBizRespMsg() {
            return bizRespMsg;
        }

        public void setBizRespMsg(String bizRespMsg) {
            this.bizRespMsg = bizRespMsg;
        }
    }
}
