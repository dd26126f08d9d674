/*
 * Response whose data splits addresses into two lists, one deliverable and one not, as the field
 * comments mark them.
 */
package com.welrirex.teltavia.service.models;

import java.util.ArrayList;

public class OrderAddressListResponse extends GeneralResponse {
    private OrderAddressListResponseChild data;

    public OrderAddressListResponseChild getData() {
        return data;
    }

    public void setData(OrderAddressListResponseChild data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so instances belong to an enclosing response; either list may be
     * null when unset.
     */
    public class OrderAddressListResponseChild {
        private ArrayList<Address> can_arr;    //可配送地址
        private ArrayList<Address> nocan_arr;  //不可配送地址

        public ArrayList<Address> getCan_arr() {
            return can_arr;
        }

        public void setCan_arr(ArrayList<Address> can_arr) {
            this.can_arr = can_arr;
        }

        public ArrayList<Address> getNocan_arr() {
            return nocan_arr;
        }

        public void setNocan_arr(ArrayList<Address> nocan_arr) {
            this.nocan_arr = nocan_arr;
        }
    }
}
