/*
 * Holds a survey reply: a status, a message and a data part with an id and a list of questions,
 * each a title with its options. Each option carries an id, two text fields and a choose flag that
 * the screen toggles, so the same objects serve as both the parsed reply and the selection state.
 * Every nested class is Serializable, so the whole tree can be serialized as one object.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class SurveyListBean implements Serializable {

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

        private String id;
        /**
         * Questions in the order the reply lists them.
         */
        private List<list_data> list_data;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<list_data> getList_data() {
            return list_data;
        }

        public void setList_data(List<list_data> list_data) {
            this.list_data = list_data;
        }

        public static class list_data implements Serializable {

            private String title;
            /**
             * The options of one question. Nothing here limits how many may be marked chosen, so
             * single-choice behaviour has to come from the screen clearing the others.
             */
            private List<option_value> option_value;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<option_value> getOption_value() {
                return option_value;
            }

            public void setOption_value(List<option_value> option_value) {
                this.option_value = option_value;
            }

            public static class option_value implements Serializable {

                private String id;
                private String option;
                private String option_value;
                // Set by the screen: the answer picked.
                private boolean choose;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getOption() {
                    return option;
                }

                public void setOption(String option) {
                    this.option = option;
                }

                public String getOption_value() {
                    return option_value;
                }

                public void setOption_value(String option_value) {
                    this.option_value = option_value;
                }

                /**
                 * A primitive, so every option reads false until the screen sets it, including
                 * right after parsing a reply that has no such key.
                 */
                public boolean isChoose() {
                    return choose;
                }

                public void setChoose(boolean choose) {
                    this.choose = choose;
                }
            }
        }
    }
}
