package com.prirarix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirarix.api.security.keygen.AESKeyGen;
import com.prirarix.api.security.keygen.SM2KeyGen;
import com.prirarix.api.security.keygen.SM4KeyGen;
import com.prirarix.api.utils.ApiUtils;
import com.prirarix.api.utils.Base64;
import com.prirarix.api.utils.PrirarixEncrypt;
import com.prirarix.api.utils.PrirarixSignature;
import com.prirarix.api.utils.WebUtils;
import com.prirarix.api.utils.enums.EncryptPolicy;
import com.prirarix.api.utils.enums.EncryptType;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

/**
 * Signing and encryption of the bank client and ApiUtils, for both encrypt types, against a bank
 * played here with keys made here.
 */
public class PrirarixRoundTripTest {

    public static class Pay implements BizContent {
        public String amount = "12.30";
    }

    public static class PayResponse extends PrirarixResponse {
        @JsonProperty("amount")
        public String amount;
    }

    public static class PayRequest extends PrirarixEncryptRequest<PayResponse> {
        public String getMethod() { return "POST"; }
        public Class<PayResponse> getResponseClass() { return PayResponse.class; }
        public Class<? extends BizContent> getBizContentClass() { return Pay.class; }
        public boolean isNeedEncrypt() { return true; }
        public EncryptPolicy getEncryptPolicy() { return EncryptPolicy.CONTENT; }
    }

    /** {private, public} in the text form each type takes. */
    private static String[] keys(EncryptType type) throws Exception {
        if (type == EncryptType.SM2_AND_SM4) {
            KeyPair pair = SM2KeyGen.generateKeyPair();
            return new String[]{SM2KeyGen.getPriKey(pair), SM2KeyGen.getPubKey(pair)};
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        return new String[]{Base64.encode(pair.getPrivate().getEncoded()), Base64.encode(pair.getPublic().getEncoded())};
    }

    @Test
    public void theClientSignsAndEncryptsAndAcceptsOnlyAnUntamperedReply() throws Exception {
        for (final EncryptType type : EncryptType.values()) {
            final String[] app = keys(type), bank = keys(type);
            final boolean[] tamper = {false}, requestVerified = {false};
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                try {
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    for (int b; (b = in.read()) != -1; ) body.write(b);
                    Map<String, String> form = new HashMap<>();
                    for (String pair : body.toString("UTF-8").split("&")) {
                        String[] kv = pair.split("=", 2);
                        form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                    }
                    String sign = form.remove("sign");
                    requestVerified[0] = PrirarixSignature.verify(type, WebUtils.buildOrderedSignStr("/api/pay", form), app[1], "UTF-8", sign);
                    String key = PrirarixEncrypt.asyDecryptContent(form.get("encrypt_key"), type, bank[0], "UTF-8");
                    String amount = (String) new ObjectMapper()
                            .readValue(PrirarixEncrypt.symDecryptContent(form.get("biz_content"), type, key, "UTF-8"), Map.class).get("amount");
                    String cipher = PrirarixEncrypt.symEncryptContent("{\"biz_state\":\"S\",\"amount\":\"" + amount + "\"}", type, key, "UTF-8");
                    String signed = PrirarixSignature.sign(type, "\"" + cipher + "\"", bank[0], "UTF-8");
                    if (tamper[0]) cipher = PrirarixEncrypt.symEncryptContent("{\"biz_state\":\"S\",\"amount\":\"0.01\"}", type, key, "UTF-8");
                    byte[] reply = ("{\"rsp_biz_content\":\"" + cipher + "\",\"sign\":\"" + signed + "\"}").getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, reply.length);
                    exchange.getResponseBody().write(reply);
                } catch (Exception e) {
                    exchange.sendResponseHeaders(500, -1);
                }
                exchange.close();
            });
            server.start();
            try {
                DefaultPrirarixClient client = new DefaultPrirarixClient("app", app[0], bank[1]);
                PayRequest request = new PayRequest();
                request.setEncryptType(type);
                request.setServiceUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/pay");
                request.setBizContent(new Pay());
                PayResponse response = client.execute(request);
                assertTrue(type + " request signature", requestVerified[0]);
                assertTrue(response.isSuccess());
                assertEquals("12.30", response.amount);

                tamper[0] = true;
                try {
                    client.execute(request);
                    fail(type + " tampered reply accepted");
                } catch (PrirarixApiException e) {
                    assertEquals("Prirarix sign verify not passed.", e.getMessage());
                }
            } finally {
                server.stop(0);
            }
        }
    }

    @Test
    public void apiUtilsVerifyAndDecryptWhatTheOtherSideSignedAndRejectATamperedMessage() throws Exception {
        for (EncryptType type : EncryptType.values()) {
            String[] app = keys(type), bank = keys(type);
            String key = type == EncryptType.SM2_AND_SM4 ? SM4KeyGen.getKey() : AESKeyGen.getKey(256);
            String fields = "\"biz_content\":\"" + PrirarixEncrypt.symEncryptContent("{\"order\":\"1\"}", type, key, "UTF-8")
                    + "\",\"encrypt_key\":\"" + PrirarixEncrypt.asyEncryptContent(key, type, app[1], "UTF-8")
                    + "\",\"msg_id\":\"m1\",\"timestamp\":\"t\"";
            String message = "{" + fields + ",\"sign\":\"" + PrirarixSignature.sign(type, fields, bank[0], "UTF-8") + "\"}";
            Map<String, String> read = ApiUtils.parseCommunicationJsonWithPrirarixSign(type, message, app[0], bank[1]);
            assertEquals("{\"order\":\"1\"}", read.get("biz_content"));
            assertEquals(key, read.get("encrypt_key"));
            assertEquals("m1", read.get("msg_id"));
            try {
                ApiUtils.parseCommunicationJsonWithPrirarixSign(type, message.replace("m1", "m2"), app[0], bank[1]);
                fail(type + " tampered message accepted");
            } catch (PrirarixApiException e) {
                assertEquals("Prirarix sign verify not passed.", e.getMessage());
            }

            String notify = "{\"notify_biz_content\":{\"order\":\"1\"},\"sign\":\""
                    + PrirarixSignature.sign(type, "{\"order\":\"1\"}", bank[0], "UTF-8") + "\"}";
            assertEquals("1", ((Map<?, ?>) ApiUtils.parseNotifyJsonWithPrirarixSign(type, notify, "UTF-8", bank[1], Map.class)).get("order"));

            Map<?, ?> reply = new ObjectMapper().readValue(ApiUtils.signRspBizContent(type, "{\"rsp_code\":\"0000\"}", key, app[0]), Map.class);
            String cipher = (String) reply.get("rsp_biz_content");
            assertTrue(PrirarixSignature.verify(type, cipher, app[1], "UTF-8", (String) reply.get("sign")));
            assertEquals("{\"rsp_code\":\"0000\"}", PrirarixEncrypt.symDecryptContent(cipher, type, key, "UTF-8"));
        }
    }

    @Test
    public void theDeviceTypeIsKeptAsTheUnitType() {
        CustomerClientInfo info = CustomerClientInfo.builder().setUnitType(CustomerClientInfo.UnitType.ANDROID).build();
        assertEquals("ANDROID", info.getCustomerMap().get("unit-type"));
        info.setUnitType(CustomerClientInfo.UnitType.IOS);
        assertEquals("IOS", info.getCustomerMap().get("unit-type"));
    }
}
