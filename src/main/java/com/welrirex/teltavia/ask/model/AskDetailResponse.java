/*
 * Response model for a question's detail page. data holds the question, a page of answers with its
 * total, the related product, and a hint for the input box. Field names keep their snake_case
 * form, and the accessors expose them under the same names.
 */
package com.welrirex.teltavia.ask.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.List;

public class AskDetailResponse extends GeneralResponse {

    /**
     * Has no setter here; getData returns null until data is filled by other means.
     */
    private Data data;
    public Data getData(){
        return data;
    }

    public static class Data {
        AskBean ask_info;
        AnswerList answer_list;
        ProductInfo product_info;
        String input_hint;//输入框提示
        public AskBean getAsk_info() {
            return ask_info;
        }

        public void setAnswer_list(AnswerList answer_list) {
            this.answer_list = answer_list;
        }

        public AnswerList getAnswer_list() {
            return answer_list;
        }

        public void setAsk_info(AskBean ask_info) {
            this.ask_info = ask_info;
        }

        public ProductInfo getProduct_info() {
            return product_info;
        }

        public void setProduct_info(ProductInfo product_info) {
            this.product_info = product_info;
        }


        public String getInput_hint() {
            // Falls back to a fixed default string only when input_hint is null; an empty string
            // is returned as it is.
            return null==input_hint?"回答问题":input_hint;
        }


    }

    public static class ProductInfo{
        String product_name;
        String id;
        String photo;
        /**
         * Has no accessor in this class.
         */
        String template_id;

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    public static class AnswerList {
        /**
         * Null when no list was set; callers must check before iterating.
         */
        List<AnswerBean> rows;
        /**
         * Held as text rather than a number; AnswerTitleView.bind takes a count in this form and
         * parses it.
         */
        String total;

        public void setTotal(String total) {
            this.total = total;
        }

        public String getTotal() {
            return total;
        }

        public List<AnswerBean> getRows() {
            return rows;
        }

        public void setRows(List<AnswerBean> rows) {
            this.rows = rows;
        }
    }
}
