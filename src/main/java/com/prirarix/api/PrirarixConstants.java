/*
 * Holds the string names and fixed values shared across the API: a version header name, message
 * field names, charsets, format tags, path prefixes, the signing algorithm and date settings.
 */
package com.prirarix.api;

public class PrirarixConstants {

    public static final String VERSION_HEADER_NAME = "PRIRARIX-OPENAPI-VERSION";

    /**
     * Message field names, written in snake_case like the JSON names in PrirarixResponse.
     */
    public static final String MSG_ID = "msg_id";
    public static final String BIZ_CONTENT = "biz_content";
    public static final String TIMESTAMP = "timestamp";
    public static final String SIGN = "sign";
    public static final String AUTH_TOKEN = "auth_token";
    public static final String APP_ID = "app_id";
    public static final String FMT_TYPE = "fmt_type";
    public static final String ENCRYPT_POLICY = "encrypt_policy";
    public static final String ENCRYPT_KEY = "encrypt_key";
    public static final String FILE_HASHCODE = "file_hashcode";
    public static final String CUSTOMER_CLIENT_INFO = "customer_client_info";
    public static final String ENCRYPT_TYPE = "encrypt_type";
    public static final String IS_ENCRYPT = "is_encrypt";
    public static final String CHARSET = "charset";
    public static final String FILE_CONTENT = "file_content";

    /**
     * Payload field names kept separate from biz_content above.
     */
    public static final String NOTIFY_BIZ_CONTENT = "notify_biz_content";
    public static final String RESPONSE_BIZ_CONTENT = "rsp_biz_content";


    /**
     * Charset names usable with java.nio.charset.Charset.forName or String.getBytes.
     */
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String CHARSET_GBK = "GBK";

    public static final String FMT_JSON = "json";
    public static final String FMT_XML = "xml";
    public static final String FMT_FILE = "file";

    /**
     * Path segments that begin and end with a slash.
     */
    public static final String API_INDEX = "/api/";
    public static final String NONSTANDARD_INDEX = "/nonstandard/";

    /**
     * A standard Java Signature algorithm name, accepted by Signature.getInstance.
     */
    public static final String SIGN_SHA256RSA_ALGORITHMS = "SHA256WithRSA";

    /**
     * Pattern with 24-hour HH, meant to be read in the fixed GMT+8 zone below rather than the JVM
     * default zone.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIMEZONE = "GMT+8";

    /**
     * isSuccess compares against S only. PrirarixResponse starts at "P", which is neither S nor F.
     */
    public static final String BIZ_STATE_S = "S";
    public static final String BIZ_STATE_F = "F";
}
