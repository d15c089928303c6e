package com.pelbelia.main.bean;

/**
 * A Baofu order as the API answers it: data.orderNo is the order whose SMS code is asked next.
 */
public class BaoFuCoinPayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
