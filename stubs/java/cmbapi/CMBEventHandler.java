/*
 * Stand-in for the merchant-bank pay SDK's cmbapi.CMBEventHandler: told the answer that
 * CMBApi.handleIntent read from a pay result.
 */
package cmbapi;

public interface CMBEventHandler {
    void onResp(CMBResponse cmbResponse);
}
