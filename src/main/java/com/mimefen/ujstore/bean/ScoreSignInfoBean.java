/*
 * Holds the daily sign-in reply. The status envelope wraps a DataBean with an all_score value, a
 * tody_is_sign flag and a sign_info list whose entries carry only a create_time.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class ScoreSignInfoBean implements Serializable {

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String all_score;
        /**
         * The field name is kept exactly as spelled. Where field names are matched to reply keys,
         * changing it would leave the field unfilled.
         */
        private String tody_is_sign;
        private List<SignInfoBean> sign_info;

        public String getAll_score() {
            return all_score;
        }

        public void setAll_score(String all_score) {
            this.all_score = all_score;
        }

        public String getTody_is_sign() {
            return tody_is_sign;
        }

        public void setTody_is_sign(String tody_is_sign) {
            this.tody_is_sign = tody_is_sign;
        }

        public List<SignInfoBean> getSign_info() {
            return sign_info;
        }

        public void setSign_info(List<SignInfoBean> sign_info) {
            this.sign_info = sign_info;
        }

        /**
         * One past sign-in. create_time is text, so grouping entries by day needs it parsed
         * outside.
         */
        public static class SignInfoBean implements Serializable {

            private String create_time;

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }
    }
}
