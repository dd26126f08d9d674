package com.welrirex.teltavia.service.models;

/**
 * Response holding one result object with a single influence text.
 */
public class CheckChangeAddressResponse extends GeneralResponse {

    private CheckChangeAddressResut data;

    public CheckChangeAddressResut getData() {
        return data;
    }

    public void setData(CheckChangeAddressResut data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating it directly requires an enclosing
     * CheckChangeAddressResponse instance.
     */
    public class CheckChangeAddressResut {
        String influence;

        public String getInfluence() {
            return influence;
        }

        public void setInfluence(String influence) {
            this.influence = influence;
        }
    }

}
