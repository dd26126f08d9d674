/*
 * Stand-in for the UnionPay payment control's com.unionpay.UPQuerySEPayInfoCallback: the answer
 * to a secure-element pay query.
 */
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
    void onResult(String seName, String seType, int cardNumbers, Bundle reserved);

    void onError(String seName, String seType, String errorCode, String errorDesc);
}
