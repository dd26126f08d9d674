/*
 * Stand-in for the merchant-bank pay SDK's cmbapi.CMBResponse: how a payment ended, 0 = paid.
 */
package cmbapi;

public class CMBResponse {
    public int respCode;
    public String respMsg;
}
