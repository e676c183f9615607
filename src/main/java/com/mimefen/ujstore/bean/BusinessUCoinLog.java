/*
 * Holds a response with a status, a message and one data object made of an all_coin total and a
 * list of coin log entries. Each entry has a creation time, name, type and u_coin amount. All
 * values are strings, and each nested level implements Serializable so the full object tree can be
 * serialized together.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessUCoinLog implements Serializable {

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

        /**
         * A total stored on its own. The bean does not derive it from the u_coin values of the
         * entries, so the two can disagree if they are set separately.
         */
        private String all_coin;
        /**
         * The element class shares the name list with this field. java.util.List differs from it
         * only in case, so List<list> means the library interface holding this file's nested
         * entries.
         */
        private List<list> list;

        public String getAll_coin() {
            return all_coin;
        }

        public void setAll_coin(String all_coin) {
            this.all_coin = all_coin;
        }

        public List<list> getList() {
            return list;
        }

        public void setList(List<list> list) {
            this.list = list;
        }

        public static class list implements Serializable {

            private String create_time;
            private String name;
            /**
             * Kept as free text; the bean does not constrain its values.
             */
            private String type;
            private String u_coin;

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getU_coin() {
                return u_coin;
            }

            public void setU_coin(String u_coin) {
                this.u_coin = u_coin;
            }
        }
    }
}
