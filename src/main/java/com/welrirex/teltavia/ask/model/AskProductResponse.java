/*
 * Response model for a page of questions: data carries AskBean rows and a total kept as a String,
 * and neither has a setter here.
 */
package com.welrirex.teltavia.ask.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.List;

public class AskProductResponse extends GeneralResponse {

    private Data data;
    public Data getData(){
        return data;
    }

    public static class Data {
        String total;
        public String getTotal() {
            return total;
        }
        List<AskBean> rows;

        public List<AskBean> getRows() {
            return rows;
        }

    }
}
