/*
 * Carries a paged flash-card list as the payload of a GeneralResponse. The response holds one
 * DataBean, and the DataBean holds a count and a list of FlashCardBean entries. Each entry keeps
 * its binding id, card number, balance, expiry and state as strings, plus a checked flag that only
 * its own accessor pair reads and writes. Setters store values unchanged; only the balance getter
 * reshapes its value, and it does so on every read.
 */
package com.welrirex.teltavia.flashcard.bean;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class FlashCardListReturn extends GeneralResponse implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The count is stored separately from the list, and nothing here keeps it equal to the list
     * size.
     */
    public static class DataBean {

        private int count;
        private List<FlashCardBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<FlashCardBean> getList() {
            return list;
        }

        public void setList(List<FlashCardBean> list) {
            this.list = list;
        }

        public static class FlashCardBean implements Serializable {

            private String bind_id;
            private String card_no;
            private String card_balance;
            private String exp_time;
            private String card_state;
            private boolean isChecked;

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public String getBind_id() {
                return bind_id;
            }

            public void setBind_id(String bind_id) {
                this.bind_id = bind_id;
            }

            /**
             * Balance formatted with at most two decimals; the raw value if it is not a number.
             */
            public String getCard_balance() {
                String num = card_balance;
                // A null balance is returned before parsing, because Double.valueOf(null) would
                // throw NullPointerException rather than the NumberFormatException caught below.
                if (num == null) {
                    return num;
                }
                try {
                    // The "#.##" pattern keeps up to two decimals, drops trailing zeros and adds
                    // no grouping. For example, "100.00" gives "100" and "3.456" gives "3.46". The
                    // decimal separator follows the default locale.
                    num = new DecimalFormat("#.##").format(Double.valueOf(card_balance));
                } catch (NumberFormatException e) {
                    // When parsing fails, num still holds the raw card_balance, so a non-numeric
                    // or empty string is returned unchanged.
                    e.printStackTrace();
                }
                return num;
            }

            public void setCard_balance(String card_balance) {
                this.card_balance = card_balance;
            }


            public String getCard_no() {
                return card_no;
            }

            public void setCard_no(String card_no) {
                this.card_no = card_no;
            }

            public String getCard_state() {
                return card_state;
            }

            public void setCard_state(String card_state) {
                this.card_state = card_state;
            }

            public String getExp_time() {
                return exp_time;
            }

            public void setExp_time(String exp_time) {
                this.exp_time = exp_time;
            }
        }
    }
}
