/*
 * Stand-in for the merchant-bank pay SDK's cmbapi.CMBRequest: the signed request data and where
 * to pay it (the bank app's jump url or the bank's H5 page).
 */
package cmbapi;

public class CMBRequest {
    public String requestData;
    public String CMBJumpAppUrl;
    public String CMBH5Url;
}
