package com.renbenix.sdk.model;

/**
 * Outcome of one payment: a status code (compare it with PayResultStatus texts) and a message
 * for the user.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(String resultStatus, String result) {
        this.resultStatus = resultStatus;
        this.result = result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
