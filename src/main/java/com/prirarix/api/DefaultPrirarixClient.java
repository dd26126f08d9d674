/*
 * Sends signed POST requests to a remote API and maps the signed JSON reply onto the response
 * class of the request. execute chooses the encryption settings: the client-level ones, or the
 * request's own when it is an encryption request. prepareParams then builds a parameter map
 * holding the app id, a timestamp, the message id, an optional encrypted key and body, and a
 * signature over the URI path and those parameters. WebUtils.doPost sends that map as a plain,
 * multipart-upload or download post, depending on the request type. parseJsonWithPrirarixSign cuts
 * the business content and the signature out of the reply text, verifies the signature with the
 * server public key, decrypts content-encrypted replies, and deserializes the result with the
 * shared ObjectMapper.
 */
package com.prirarix.api;

import com.prirarix.api.utils.PrirarixDigest;
import com.prirarix.api.utils.PrirarixEncrypt;
import com.prirarix.api.utils.PrirarixHashMap;
import com.prirarix.api.utils.PrirarixSignature;
import com.prirarix.api.utils.FileItem;
import com.prirarix.api.utils.StringUtils;
import com.prirarix.api.utils.WebUtils;
import com.prirarix.api.utils.enums.EncryptPolicy;
import com.prirarix.api.utils.enums.EncryptType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 交行SDK默认客户端实现
 */
public class DefaultPrirarixClient implements PrirarixClient {

    private static final Logger logger = LoggerFactory.getLogger(DefaultPrirarixClient.class);
    /**
     * When set, its customer map is written as JSON under "customer_client_info" and is covered by
     * the request signature.
     */
    private CustomerClientInfo customerClientInfo;
    /**
     * 交行分配给应用的id
     */
    protected String appId;
    /**
     * app私钥
     */
    protected String privateKey;
    /**
     * 交行公钥
     */
    protected String prirarixPublicKey;
    /**
     * 编码
     */
    protected String charset = "UTF-8";
    /**
     * 格式
     */
    protected String format = "json";
    /**
     * 加密类型 默认RSA加密方式
     */
    private EncryptType encryptType = EncryptType.RSA_AND_AES;
    /**
     * 数据区域
     */
    private String zoneNo = null;
    /**
     * 连接超时
     */
    private int connectTimeout = 50000;
    /**
     * 读取超时时间
     */
    private int readTimeout = 50000;
    /**
     * 代理ip
     */
    private String proxyIp = null;
    /**
     * 代理端口
     */
    private int proxyPort = 0;
    /**
     * 加密key
     */
    private String encryptKey = null;
    /**
     * Client-level policy used for requests that are not encryption requests; in execute, an
     * encryption request replaces it with its own policy.
     */
    private EncryptPolicy encryptPolicy = null;

    /**
     * JSON序列化与反序列化
     */
    private ObjectMapper objectMapper = new ObjectMapper()
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Leaves encryptType at RSA_AND_AES and encryptKey null, so an encrypted request sent through
     * this client must carry its own key or prepareParams rejects it.
     */
    public DefaultPrirarixClient(String appId, String privateKey, String charset,
                              String format, String prirarixPublicKey) {
        this.appId = appId;
        this.privateKey = privateKey;
        this.charset = charset;
        this.format = format;
        this.prirarixPublicKey = prirarixPublicKey;
    }

    public DefaultPrirarixClient(String appId, String privateKey, String charset,
                              String format, String prirarixPublicKey, EncryptType encryptType, String encryptKey) {
        this.appId = appId;
        this.privateKey = privateKey;
        this.charset = charset;
        this.format = format;
        this.prirarixPublicKey = prirarixPublicKey;
        this.encryptType = encryptType;
        this.encryptKey = encryptKey;
    }

    /**
     * Any name other than "SM2_AND_SM4" (case ignored), including null, keeps RSA_AND_AES, because
     * equalsIgnoreCase is called on the literal.
     */
    public DefaultPrirarixClient(String appId, String privateKey, String charset,
                              String format, String prirarixPublicKey, String encryptTypeName) {
        this.appId = appId;
        this.privateKey = privateKey;
        this.charset = charset;
        this.format = format;
        this.prirarixPublicKey = prirarixPublicKey;
        if ("SM2_AND_SM4".equalsIgnoreCase(encryptTypeName)) {
            this.encryptType = EncryptType.SM2_AND_SM4;
        }
    }

    public DefaultPrirarixClient(String appId, String privateKey, String charset,
                              String format, String prirarixPublicKey, String encryptTypeName, String encryptKey, String zoneNo) {
        this.appId = appId;
        this.privateKey = privateKey;
        this.charset = charset;
        this.format = format;
        this.prirarixPublicKey = prirarixPublicKey;
        if ("SM2_AND_SM4".equalsIgnoreCase(encryptTypeName)) {
            this.encryptType = EncryptType.SM2_AND_SM4;
        }
        this.encryptKey = encryptKey;
        this.zoneNo = zoneNo;
    }

    /**
     * Uses charset "UTF-8" and format "json"; buildBizContentStr rejects every format except
     * "json".
     */
    public DefaultPrirarixClient(String appId, String privateKey, String prirarixPublicKey) {
        this(appId, privateKey, "UTF-8", "json", prirarixPublicKey);
    }

    public DefaultPrirarixClient(String appId, String privateKey, String prirarixPublicKey, String encryptKey) {
        this(appId, privateKey, "UTF-8", "json", prirarixPublicKey, EncryptType.RSA_AND_AES, encryptKey);
    }


    /**
     * Chains to the five-argument constructor, then replaces the default RSA_AND_AES type.
     */
    public DefaultPrirarixClient(String appId, String privateKey, String prirarixPublicKey, EncryptType encryptType) {
        this(appId, privateKey, "UTF-8", "json", prirarixPublicKey);
        this.encryptType = encryptType;
    }

    @Override
    public <T extends PrirarixResponse> T execute(PrirarixRequest<T> request) throws PrirarixApiException {
        // Random UUID with its hyphens removed, giving 32 hex characters; an empty token is sent
        // as auth_token.
        String msgId = UUID.randomUUID().toString().replace("-", "");
        return execute(request, msgId, "");
    }

    @Override
    public <T extends PrirarixResponse> T execute(PrirarixRequest<T> request, String msgId) throws PrirarixApiException {
        return execute(request, msgId, "");
    }

    @Override
    public <T extends PrirarixResponse> T execute(PrirarixRequest<T> request, String msgId, String tokenKey) throws PrirarixApiException {
        // Local copies keep per-request settings from changing the client fields; the same type
        // and key are later passed to parse so the reply is decrypted with them.
        EncryptType encryptType = this.encryptType;
        String encryptKey = this.encryptKey;
        EncryptPolicy encryptPolicy = this.encryptPolicy;
        // Only a request that both needs encryption and is a PrirarixEncryptRequest overrides all
        // three values, and each override is taken as the request returns it, even when null.
        if (request.isNeedEncrypt() & request instanceof PrirarixEncryptRequest) {
            PrirarixEncryptRequest prirarixEncryptRequest = (PrirarixEncryptRequest) request;
            encryptKey = prirarixEncryptRequest.getEncryptKey();
            encryptPolicy = prirarixEncryptRequest.getEncryptPolicy();
            encryptType = prirarixEncryptRequest.getEncryptType();
        }
        PrirarixHashMap prirarixHashMap;
        try {
            // Any failure while building parameters, such as a missing key or a malformed service
            // URL, is wrapped in one exception type.
            prirarixHashMap = prepareParams(request, msgId, tokenKey, encryptType, encryptKey, encryptPolicy);
        } catch (Exception e) {
            throw new PrirarixApiException("prepare paramaters in DefaultPrirarixClient failed", e);
        }

        String rspBody;
        // 只支持post方式
        if (!"POST".equals(request.getMethod())) {
            throw new PrirarixApiException("only support POST, method: " + request.getMethod());
        }
        try {
            // A request that matches several of these types takes the first matching branch, so
            // the order of the checks decides the transport.
            if (request instanceof PrirarixUploadRequest) {
                Map<String, FileItem> fileMap = new HashMap<String, FileItem>();
                PrirarixUploadRequest uRequest = (PrirarixUploadRequest) request;
                // The file travels as the multipart field "file_content" beside the signed
                // parameters.
                fileMap.put("file_content", uRequest.getFileItem());
                rspBody = WebUtils.doPost(request.getServiceUrl(), prirarixHashMap, fileMap,
                        charset,
                        getConnectTimeout(),
                        getReadTimeout(), proxyIp, proxyPort);
            } else if (request instanceof PrirarixUploadEncryptRequest) {
                Map<String, FileItem> fileMap = new HashMap<String, FileItem>();
                PrirarixUploadEncryptRequest prirarixUploadEncryptRequest = (PrirarixUploadEncryptRequest) request;
                fileMap.put("file_content", prirarixUploadEncryptRequest.getFileItem());
                // Sends the same file item that prepareParams passed to
                // PrirarixEncrypt.takeEncryptFile after taking its digest.
                rspBody = WebUtils.doPost(request.getServiceUrl(), prirarixHashMap, fileMap,
                        charset,
                        getConnectTimeout(),
                        getReadTimeout(), proxyIp, proxyPort);
            } else if (request instanceof PrirarixDownloadRequest) {
                PrirarixDownloadRequest prirarixDownloadRequest = (PrirarixDownloadRequest) request;
                // Download posts receive the download path and the reply field name
                // "rsp_biz_content"; the returned string still goes through signature parsing
                // below.
                rspBody = WebUtils.doPost(request.getServiceUrl(), prirarixHashMap,
                        prirarixDownloadRequest.getDownloadPath(),
                        "rsp_biz_content",
                        charset,
                        connectTimeout,
                        readTimeout, proxyIp, proxyPort);
            } else if (request instanceof PrirarixDownloadEncryptRequest) {
                PrirarixDownloadEncryptRequest prirarixDownloadEncryptRequest = (PrirarixDownloadEncryptRequest) request;
                rspBody = WebUtils.doPost(request.getServiceUrl(), prirarixHashMap,
                        prirarixDownloadEncryptRequest.getDownloadPath(),
                        "rsp_biz_content",
                        charset,
                        getConnectTimeout(),
                        getReadTimeout(), proxyIp, proxyPort);
            } else {
                rspBody = WebUtils.doPost(request.getServiceUrl(), prirarixHashMap,
                        charset,
                        getConnectTimeout(),
                        getReadTimeout(), proxyIp, proxyPort);
            }
        } catch (Exception e) {
            // Connection and I/O errors from any branch are logged and rethrown as one API
            // exception.
            logger.error("api connect host err", e);
            throw new PrirarixApiException("api connect host err", e);
        }
        T rsp = parse(request, rspBody, encryptType, encryptKey);
        if (rsp == null) {
            throw new PrirarixApiException("response is null.");
        }
        return rsp;
    }

    /**
     * json解析
     *
     * @param request  请求
     * @param respBody 返回body
     * @param type     加密方式
     * @param encKey   解密key
     * @param <T>      响应类型
     * @return 解析后的对象
     * @throws PrirarixApiException 验签、解密或解析失败
     */
    protected <T extends PrirarixResponse> T parse(PrirarixRequest<T> request, String respBody, EncryptType type, String encKey) throws PrirarixApiException {
        // Overridable hook; the default handles only the signed JSON layout.
        return parseJsonWithPrirarixSign(request, respBody, type, encKey);
    }

    private <T extends PrirarixResponse> T parseJsonWithPrirarixSign(PrirarixRequest<T> request, String rsp, EncryptType type, String encKey) throws PrirarixApiException {
        String bizContent = null;
        String signOfPrirarix = null;
        try {
            // 按位置截取业务内容和签名
            int bizStart = rsp.indexOf("rsp_biz_content") + "rsp_biz_content".length() + 2;
            int bizEnd = rsp.lastIndexOf(",");
            int signStart = rsp.lastIndexOf("sign\"") + "sign".length() + 3;
            int signEnd = rsp.lastIndexOf("\"");

            bizContent = rsp.substring(bizStart, bizEnd);
            signOfPrirarix = rsp.substring(signStart, signEnd);
        } catch (Exception e1) {
            logger.error("parse response string error, response string is not prirarix json format, response string: " + rsp, e1);
            throw new PrirarixApiException("response is not format prirarix json. respStr :\n" + rsp, e1);
        }

        // Verification covers the business content exactly as received, before any decryption,
        // using the type chosen for the request.
        boolean verifyPassed = PrirarixSignature.verify(type, bizContent, prirarixPublicKey, charset, signOfPrirarix);
        if (!verifyPassed) {
            logger.error("bizContent verify error, bizContent: {}, prirarix public key: {}, signature: {}", bizContent, prirarixPublicKey, signOfPrirarix);
            throw new PrirarixApiException("Prirarix sign verify not passed.");
        }

        // The policy is read from the request itself, not from the client field, so only
        // encryption requests are decrypted here.
        if (request.isNeedEncrypt() && request instanceof PrirarixEncryptRequest) {
            EncryptPolicy encryptPolicy = ((PrirarixEncryptRequest) request).getEncryptPolicy();
            if (EncryptPolicy.CONTENT == encryptPolicy && bizContent != null) {
                try {
                    // Under CONTENT policy the business content is a JSON string literal;
                    // substring(1, length - 1) strips its quotes, turning "\"abc\"" into "abc",
                    // before symmetric decryption with the request key.
                    bizContent = PrirarixEncrypt.symDecryptContent(bizContent.substring(1, bizContent.length() - 1), type, encKey, charset);
                } catch (RuntimeException e) {
                    logger.error("decrypt response error");
                    throw new PrirarixApiException("response can not decrypt. response: " + rsp, e);
                }
            }
        }

        try {
            // The mapper ignores unknown properties and, when serializing, leaves out null fields.
            return objectMapper.readValue(bizContent, request.getResponseClass());
        } catch (Exception e) {
            throw new PrirarixApiException("response can not transform to defined class. " +
                    "response: " + rsp + "" +
                    " defined class name: " + request.getResponseClass().getName(), e);
        }
    }


    /**
     * Builds the full parameter map, including the sign entry; encrypted uploads also hand their
     * file item to PrirarixEncrypt.takeEncryptFile here.
     */
    protected PrirarixHashMap prepareParams(PrirarixRequest<?> request, String msgId, String authToken, EncryptType type,
                                         String encKey, EncryptPolicy policy) throws Exception {
        String bizContentStr = buildBizContentStr(request);
        URL url;
        String uri = null;
        try {
            url = new URL(request.getServiceUrl());
            uri = url.getPath();
            int index = uri.indexOf("/api/");
            if (index != -1) {
                uri = uri.substring(index);
            }
        } catch (MalformedURLException e1) {
            throw new PrirarixApiException("url is not valid. url: " + request.getServiceUrl(), e1);
        }
        PrirarixHashMap head = new PrirarixHashMap();
        Map<String, String> extraPa = request.getExtraParameters();
        // Extra parameters go in first, so the fixed keys below overwrite any of the same name.
        if (extraPa != null) {
            head.putAll(extraPa);
        }
        head.put("app_id", this.appId);
        head.put("charset", charset);
        head.put("fmt_type", format);
        head.put("auth_token", authToken);
        head.put("msg_id", msgId);
        Long currentTime = System.currentTimeMillis();
        // A new formatter per call; the timestamp is always GMT+8 wall-clock time, whatever the
        // host time zone.
        DateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dff.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        head.put("timestamp", dff.format(new Date(currentTime)));

        // bodyString
        if (!request.isNeedEncrypt()) {
            head.put("biz_content", bizContentStr);
        } else {
            // Only the key is checked here; the type and policy are passed on as given.
            if (!StringUtils.areNotEmpty(encKey)) {
                throw new PrirarixApiException("request need be encrypted, " +
                        "encryptPolicy,encrypt type and encrypt key can not be null.");
            }
            // 设置为需要加密
            head.put("is_encrypt", request.isNeedEncrypt());
            // 加密key
            head.put("encrypt_key", PrirarixEncrypt.asyEncryptContent(encKey, type, prirarixPublicKey, charset));
        }

        // A digest of the upload file is signed along with the other parameters.
        if (request instanceof PrirarixUploadRequest) {
            head.put("file_hashcode", PrirarixDigest.fileDigest(((PrirarixUploadRequest) request).getFileItem()));
        }

        // For encryption requests biz_content is written again: ciphertext under CONTENT policy,
        // plain JSON otherwise; a null body skips encryption.
        if (request instanceof PrirarixEncryptRequest) {
            if (EncryptPolicy.CONTENT == policy && bizContentStr != null) {
                head.put("biz_content", PrirarixEncrypt.symEncryptContent(bizContentStr, type, encKey, charset));
            } else {
                head.put("biz_content", bizContentStr);
            }
        }

        // The digest is taken before takeEncryptFile, so file_hashcode describes the file as
        // supplied.
        if (request instanceof PrirarixUploadEncryptRequest) {
            FileItem fileItem = ((PrirarixUploadEncryptRequest) request).getFileItem();
            // 获取filehashcode到head
            head.put("file_hashcode", PrirarixDigest.fileDigest(fileItem));
            PrirarixEncrypt.takeEncryptFile(fileItem, type, encKey);
        }
        if (customerClientInfo != null) {
            head.put("customer_client_info", objectMapper.writeValueAsString(customerClientInfo.getCustomerMap()));
        }

        // The sign string covers the path and every entry put so far; the sign entry is added
        // afterwards, so it is not part of its own input, and any later change to head would no
        // longer match the signature.
        String signContent = WebUtils.buildOrderedSignStr(uri, head);
        String bHeadSign = PrirarixSignature.sign(type, signContent, this.privateKey, charset);
        head.put("sign", bHeadSign);
        return head;
    }

    /**
     * 业务信息格式化
     *
     * @param request 请求对象
     * @return 格式化字符串
     * @throws PrirarixApiException 格式不支持或序列化失败
     */
    protected String buildBizContentStr(PrirarixRequest<?> request) throws PrirarixApiException {
        // A null business object yields null, which puts a null biz_content and skips content
        // encryption.
        String result = null;
        if (request.getBizContent() == null) {
            return result;
        }
        if (this.format.equals("json")) {
            // 业务内容部分
            try {
                // Serialized with the shared mapper, so null fields of the business object are
                // left out of the JSON.
                result = objectMapper.writeValueAsString(request.getBizContent());
            } catch (JsonProcessingException e) {
                throw new PrirarixApiException("request.getBizContent() format to Json  error");
            }
        } else {
            throw new PrirarixApiException("only support json format, current format is not supported. format: " + format);
        }
        return result;
    }

    public void ignoreSSLHostnameVerifier() {
        // Delegates to a static WebUtils method, so the effect is not held in this instance's
        // fields.
        WebUtils.ignoreSSLHostnameVerifier();
    }

    /**
     * Takes effect on every later call, which adds customer_client_info to the signed parameters.
     */
    public void setCustomerClientInfo(CustomerClientInfo customerClientInfo) {
        this.customerClientInfo = customerClientInfo;
    }

    /**
     * Changes the default for later calls; encryption requests still supply their own type.
     */
    public void setEncryptType(EncryptType encryptType) {
        this.encryptType = encryptType;
    }

    public String getZoneNo() {
        return zoneNo;
    }

    public void setZoneNo(String zoneNo) {
        this.zoneNo = zoneNo;
    }

    /**
     * execute reads the timeouts through these getters for most request types.
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getProxyIp() {
        return proxyIp;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    /**
     * Both values are passed to every doPost call; the defaults are a null IP and port 0.
     */
    public void setProxy(String proxyIp, int proxyPort) {
        this.proxyIp = proxyIp;
        this.proxyPort = proxyPort;
    }


}
