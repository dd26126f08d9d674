package com.welrirex.teltavia.chat;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.ArrayList;

/**
 * The type Chat goto info request.
 */

public class ChatGotoInfoRequest extends GeneralResponse {

        /**
         * Null when the response carries no data field, so callers must check before iterating.
         */
        private ArrayList<ChatGotoInfo> data;

        /**
         * Gets data.
         *
         * @return the data
         */
        public ArrayList<ChatGotoInfo> getData() {
            return data;
        }

        /**
         * Sets data.
         *
         * @param data the data
         */
        public void setData(ArrayList<ChatGotoInfo> data) {
            this.data = data;
        }

}
