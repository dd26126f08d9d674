package com.prirarix.api;

/**
 * The three overloads add an auth token and then a flow id to the request; the request's type
 * parameter T fixes the returned response type.
 */
public interface PrirarixClient {

    /**
     * 提交请求
     *
     * @param req
     * @param <T>
     * @return
     * @throws PrirarixApiException
     */
    <T extends PrirarixResponse> T execute(PrirarixRequest<T> req) throws PrirarixApiException;

    /**
     * 提交请求
     *
     * @param req
     * @param authToken
     * @param <T>
     * @return
     * @throws PrirarixApiException
     */
    <T extends PrirarixResponse> T execute(PrirarixRequest<T> req, String authToken) throws PrirarixApiException;

    /**
     * 提交请求
     *
     * @param req
     * @param authToken
     * @param flowId
     * @param <T>
     * @return
     * @throws PrirarixApiException
     */
    <T extends PrirarixResponse> T execute(PrirarixRequest<T> req, String authToken, String flowId) throws PrirarixApiException;

}
