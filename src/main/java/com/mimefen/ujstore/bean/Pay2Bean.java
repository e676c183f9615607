package com.mimefen.ujstore.bean;

import java.io.Serializable;

/**
 * Reply of the Alipay pay calls: orderstr is the order string for the Alipay SDK.
 */
public class Pay2Bean implements Serializable {

    private String status;
    private String orderstr;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderstr() {
        return orderstr;
    }

    public void setOrderstr(String orderstr) {
        this.orderstr = orderstr;
    }
}
