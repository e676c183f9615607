/*
 * Holds the points exchange reply. The status envelope wraps a DataBean with a score and a
 * bonus_list of items, each with an id, a name, a bonus_amount, a bonus_condition and a score_num.
 * All values are text, so comparing score with an item's score_num means parsing both outside this
 * class.
 */
package com.mimefen.ujstore.bean;

import java.io.Serializable;
import java.util.List;

public class ScoreExchangeList implements Serializable {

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

        private String score;
        /**
         * The field and its element type share the name bonus_list. Java resolves each use by
         * context.
         */
        private List<bonus_list> bonus_list;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public List<bonus_list> getBonus_list() {
            return bonus_list;
        }

        public void setBonus_list(List<bonus_list> bonus_list) {
            this.bonus_list = bonus_list;
        }

        public static class bonus_list implements Serializable {

            private String id;
            private String name;
            private String bonus_amount;
            private String bonus_condition;
            /**
             * Example: score "120" and score_num "50" compare as numbers with 120 at least 50. As
             * strings, however, "120".compareTo("50") is negative, because '1' sorts before '5'.
             * Comparisons therefore have to parse first.
             */
            private String score_num;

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

            public String getBonus_amount() {
                return bonus_amount;
            }

            public void setBonus_amount(String bonus_amount) {
                this.bonus_amount = bonus_amount;
            }

            public String getBonus_condition() {
                return bonus_condition;
            }

            public void setBonus_condition(String bonus_condition) {
                this.bonus_condition = bonus_condition;
            }

            public String getScore_num() {
                return score_num;
            }

            public void setScore_num(String score_num) {
                this.score_num = score_num;
            }
        }
    }
}
