package com.mimefen.ujstore.bean;

import java.io.Serializable;

/**
 * One month label of the month strip on the pay-order screen; not a server reply.
 */
public class MonthBean implements Serializable {

    private String month;
    private boolean select;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
