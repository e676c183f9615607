/*
 * Holds a worker ranking response that Gson can fill from JSON: a status string, a message string
 * and a list of per-worker entries. Each entry carries id, name, creattime, icon, order_count,
 * good_comment, again_rate and praise, all as strings. Each entry also offers static factories
 * that build one entry from a JSON string. Both classes are Serializable, so they can be passed
 * whole between components.
 */
package com.mimefen.ujstore.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkerRank implements Serializable
{

    @Override
    public String toString() {
        return "WorkerRank{" +
                "status=" + status +
                "', msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Gson fills these fields by name, so the JSON keys must be status, msg and data for the
     * values to land here.
     */
    private String status;
    private String msg;
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One ranking entry. Every value is a String, so callers parse numeric-looking fields such as
     * order_count themselves.
     */
    public static class DataBean implements Serializable{


        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", creattime='" + creattime + '\'' +
                    ", icon='" + icon + '\'' +
                    ", order_count='" + order_count + '\'' +
                    ", good_comment='" + good_comment + '\'' +
                    ", again_rate='" + again_rate + '\'' +
                    ", praise=" + praise +
                    '}';
        }

        /**
         * Gson matches these names against JSON keys as written, underscores included. Renaming a
         * field stops that key from being read.
         */
        private String id;
        private String name;
        private String creattime;
        private String icon;
        private String order_count;
        private String good_comment;
        private String again_rate;
        private String praise;

        /**
         * Parses the whole string as one entry object. Malformed JSON makes Gson throw rather than
         * return null, unlike the keyed overload below.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        /**
         * Reads the value stored under key in an outer JSON object, then parses that value as one
         * entry.
         */
        public static DataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DataBean.class);
            } catch (JSONException e) {
                // Reached when str is not a JSON object or key is absent. The trace is printed and
                // null is returned, so callers must check for null.
                e.printStackTrace();
            }
            return null;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreattime() {
            return creattime;
        }

        public void setCreattime(String creattime) {
            this.creattime = creattime;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getOrder_count() {
            return order_count;
        }

        public void setOrder_count(String order_count) {
            this.order_count = order_count;
        }

        public String getGood_comment() {
            return good_comment;
        }

        public void setGood_comment(String good_comment) {
            this.good_comment = good_comment;
        }

        public String getAgain_rate() {
            return again_rate;
        }

        public void setAgain_rate(String again_rate) {
            this.again_rate = again_rate;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }
    }
}
