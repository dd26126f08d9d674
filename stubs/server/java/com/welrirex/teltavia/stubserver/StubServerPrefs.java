/*
 * Part of the stand-in for the app's backend (stubs/server), test side: points the app at a
 * running StubServer through the app's own settings, before the app starts.
 *
 *  - MyPref (util.MyPref_): channelSendID = "teltavia_dev" (RSRequestBase.filledInRequestAddress
 *    then takes the request*Address values), channelID = "teltavia_dev" (the multipart calls pass
 *    channelID instead), and the ten request*Address values = http://127.0.0.1:PORT/<area>.
 *    MyPref_ names its file after the runtime class of the Context it was built with
 *    ("<class name without the package>_MyPref"), so the values go into the file of every
 *    context class given (by default the app's activities and its Application).
 *  - System properties for the addresses the code holds only as constants:
 *    teltavia.stub.server = http://127.0.0.1:PORT (the map search stand-ins; the statistics,
 *    upload and trace interfaces once RSRequestBase reads it), teltavia.stub.update =
 *    http://127.0.0.1:PORT/update (the update check once MyTinkerApplicationLike reads it).
 *  - The chat socket address websocket.ChatInstance.CHAT_IP_NEW reads the system property
 *    teltavia.stub.chat, which ChatSocketServer.start sets (StubServer.shared starts the shared one).
 */
package com.welrirex.teltavia.stubserver;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServerPrefs {
    public static final String DEV_CHANNEL = "teltavia_dev";
    public static final String PROPERTY_SERVER = "teltavia.stub.server";
    public static final String PROPERTY_UPDATE = "teltavia.stub.update";

    /** The context classes whose MyPref_ files get the values when none are named. */
    public static final String[] DEFAULT_CONTEXT_CLASSES = {
            "com.welrirex.teltavia.MainActivity_",
            "com.welrirex.teltavia.MainActivity",
            "com.welrirex.teltavia.LaunchActivity",
            "com.welrirex.teltavia.MyTinkerApplication",
            "com.welrirex.teltavia.WebViewActivity_",
            "com.welrirex.teltavia.VideoPlayActivity_",
    };

    private StubServerPrefs() {
    }

    /** MyPref key to address, for a server at baseUrl. */
    public static Map<String, String> values(String baseUrl) {
        Map<String, String> v = new LinkedHashMap<>();
        v.put("channelSendID", DEV_CHANNEL);
        v.put("channelID", DEV_CHANNEL);
        v.put("requestAddress", baseUrl + "/" + StubServer.AREA_POST);
        v.put("requestAddressNew", baseUrl + "/" + StubServer.AREA_GATEWAY2);
        v.put("requestFindAddress", baseUrl + "/" + StubServer.AREA_FIND);
        v.put("requestProdAddress", baseUrl + "/" + StubServer.AREA_PRODUCT);
        v.put("requestCartAddress", baseUrl + "/" + StubServer.AREA_CART);
        v.put("requestStoreAddress", baseUrl + "/" + StubServer.AREA_STORE);
        v.put("requestChefAddress", baseUrl + "/" + StubServer.AREA_CHEF);
        v.put("requestOrderAddress", baseUrl + "/" + StubServer.AREA_USER);
        v.put("requestActiveAddress", baseUrl + "/" + StubServer.AREA_ACTIVE);
        v.put("requestPayAddress", baseUrl + "/" + StubServer.AREA_PAY);
        return v;
    }

    /** The file MyPref_ opens for a context of that class (same rule as MyPref_.getLocalClassName). */
    public static String prefFileName(String packageName, String contextClassName) {
        String local = contextClassName;
        if (contextClassName.startsWith(packageName) && contextClassName.length() > packageName.length()
                && contextClassName.charAt(packageName.length()) == '.') {
            local = contextClassName.substring(packageName.length() + 1);
        }
        return local + "_MyPref";
    }

    /** All of the above for the server, into the default context classes' files. */
    public static void install(Context context, StubServer server) {
        install(context, server.baseUrl(), DEFAULT_CONTEXT_CLASSES);
    }

    public static void install(Context context, String baseUrl, String... contextClassNames) {
        Map<String, String> values = values(baseUrl);
        for (String className : contextClassNames) {
            SharedPreferences prefs = context.getSharedPreferences(
                    prefFileName(context.getPackageName(), className), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            for (Map.Entry<String, String> e : values.entrySet()) {
                editor.putString(e.getKey(), e.getValue());
            }
            editor.commit();
        }
        setConstantAddresses(baseUrl);
    }

    /** The settings of the addresses the code holds as constants (no Context needed). */
    public static void setConstantAddresses(String baseUrl) {
        System.setProperty(PROPERTY_SERVER, baseUrl);
        System.setProperty(PROPERTY_UPDATE, baseUrl + "/" + StubServer.AREA_UPDATE);
    }

    /** Takes the settings back (after a test). */
    public static void clearConstantAddresses() {
        System.clearProperty(PROPERTY_SERVER);
        System.clearProperty(PROPERTY_UPDATE);
    }
}
