/*
 * Builds network requests: it resolves the server address and fills in common, signed parameters
 * before each call. A subclass supplies the service name and may add fields through addToMap, and
 * callers put their own fields into the public request map. At send time, filledInRequestAddress
 * picks the base URL. fillInParameter then merges request with app, device and user values read
 * from the MyPref_ held by ServiceUtils, and signs the result through SignUtils. Which fields are
 * sent, and how they are signed, depends on the service interface that getService() implements.
 */
package com.welrirex.teltavia.service.framework;

import android.os.Build;

import com.teltavia.netlib.service.NetManager;
import com.teltavia.netlib.service.RequestMap;
import com.teltavia.netlib.service.converter.gson.ConversionException;
import com.teltavia.netlib.service.rsbridge.RetrofitSpiceRequest;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.teltavia.netlib.spice.core.retry.RetryPolicy;
import com.welrirex.teltavia.MyTinkerApplicationLike;
import com.welrirex.teltavia.common.location.GyLocation;
import com.welrirex.teltavia.service.framework.serviceinterface.RS4_4IF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSActiveIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSCartIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSChefIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSCollectIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSFindIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSPayIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSPostIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSProductIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSStoreIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSTrackIF;
import com.welrirex.teltavia.service.framework.serviceinterface.RSUserIF;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.lang.reflect.Field;

public abstract class RSRequestBase<T, R> extends RetrofitSpiceRequest<T, R> {
    /**
     * Set once at class load from getScheme, which always returns "release". It is sent as
     * "scheme" only by the main branch and the RSCollectIF branch of fillInParameter.
     */
    private static String scheme = getScheme();
    /**
     * Caller-supplied parameters. fillInParameter copies them in first, so any key it puts
     * afterwards, such as timestamp or version, replaces a caller value with the same name.
     */
    public RequestMap request = new RequestMap();
    /**
     * One policy per request, so retry counting and the early stop in retry() affect only this
     * request.
     */
    private RP mRp = new RP();

    public RSRequestBase(Class<R> clazz) {
        super(clazz);
        setRetryPolicy(mRp);
    }

    public RSRequestBase(Class<T> tClazz, Class<R> clazz) {
        super(clazz);
        setRetryPolicy(mRp);
    }

    /**
     * Countdown retry policy: getRetryCount reports the remaining budget and then lowers it,
     * retry() can set it to zero, and there is no wait between attempts.
     */
    private class RP implements RetryPolicy {
        public RP() {
        }

        /**
         * Starts from NetManager's configured retry time. setRetryCount on the outer request can
         * change it.
         */
        public int retryCount = NetManager.getRetryTime();

        // 可以重试的次数
        @Override
        public int getRetryCount() {
            // Post-decrement: starting from 2, successive calls return 2, 1, 0 and then negative
            // values, so each query uses up one unit.
            LogUtil.loge("RetryPolicy", "retry::" + retryCount);
            return retryCount--;
        }

        @Override
        public void retry(SpiceException e) {
            // Only the chain SpiceException, then ConversionException, then RSServiceException
            // cancels further retries. Because RSServiceException extends ConversionException, it
            // is not retried, while other failures keep the remaining count.
            Throwable throwable = e.getCause();
            if (throwable != null && throwable instanceof ConversionException) {
                Throwable parseException = throwable.getCause();
                if (parseException != null && parseException instanceof RSServiceException) {
                    retryCount = 0;
                }
            }
        }

        // 每次重试前间隔多久
        @Override
        public long getDelayBeforeRetry() {
            // Zero means a permitted retry starts at once.
            return 0;
        }

    }

    public void setRetryCount(int count) {
        mRp.retryCount = count;
    }

    public int getRetryCount() {
        return mRp.retryCount;
    }

    /**
     * Resolution order: a per-interface override from preferences in the "teltavia_dev" channel,
     * then the "teltavia.stub.server" system property, then the service object's public URL field,
     * else null.
     */
    @Override
    public String filledInRequestAddress(String channel) {
        // The override needs the channel to be exactly "teltavia_dev", a MyPref_ in ServiceUtils
        // and an effective stored address. Otherwise control falls through to the later sources.
        if (Tool.isEffective(channel) && channel.equals("teltavia_dev")) {
            //修改配置后，这里取出配置的地址到runtime url
            MyPref_ myPref = ServiceUtils.getMyPref();
            if (myPref != null) {
                // The first matching instanceof wins, so a service with several of these
                // interfaces gets the earliest one's address. RSTrackIF and RSCollectIF have no
                // override here.
                if (getService() instanceof RSPostIF) {
                    String addr = myPref.requestAddress().get();
                    if (Tool.isEffective(addr))
                        return addr;
                } else if (getService() instanceof RSFindIF) {
                    String addr = myPref.requestFindAddress().get();
                    if (Tool.isEffective(addr))
                        return addr;
                } else if (getService() instanceof RSProductIF) {
                    String addr = myPref.requestProdAddress().get();
                    if (Tool.isEffective(addr))
                        return addr;
                } else if (getService() instanceof RSCartIF) {
                    String addr = myPref.requestCartAddress().get();
                    if (Tool.isEffective(addr))
                        return addr;
                } else if (getService() instanceof RS4_4IF) {
                    String addr = myPref.requestAddressNew().get();
                    if (Tool.isEffective(addr))
                        return addr;
                } else if (getService() instanceof RSStoreIF) {
                    String addr = myPref.requestStoreAddress().get();
                    if (Tool.isEffective(addr))
                        return addr;
                } else if (getService() instanceof RSChefIF) {
                    String addr = myPref.requestChefAddress().get();
                    if (Tool.isEffective(addr))
                        return addr;
                } else if (getService() instanceof RSUserIF) {
                    String addr = myPref.requestOrderAddress().get();
                    if (Tool.isEffective(addr))
                        return addr;
                } else if (getService() instanceof RSActiveIF) {
                    String addr = myPref.requestActiveAddress().get();
                    if (Tool.isEffective(addr))
                        return addr;
                } else if (getService() instanceof RSPayIF) {
                    String addr = myPref.requestPayAddress().get();
                    if (Tool.isEffective(addr))
                        return addr;
                }
            }
        }
        // With property value S and an interface whose simple name is RSCartIF, the result is S
        // followed by "/RSCartIF".
        if (Tool.isEffective(System.getProperty("teltavia.stub.server")))
            return System.getProperty("teltavia.stub.server") + "/" + getRetrofitedInterfaceClass().getSimpleName();
        try {
            // getField sees only public fields, inherited ones included. A missing field is
            // printed and the method returns null, as it also does when URL is not a String.
            Field field = getService().getClass().getField("URL");
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            Object urlobj = field.get(getService());
            if (urlobj instanceof String) {
                return (String) urlobj;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sent as "service" in the main branch of fillInParameter. An ineffective value leaves that
     * key out.
     */
    public abstract String fetchServiceName();

    /**
     * Writes into innerRequest when the request is sent. Nothing is added without a MyPref_, and a
     * service with none of the listed interfaces leaves the map unchanged.
     */
    @Override
    protected void fillInParameter(RequestMap innerRequest) {

        MyPref_ myPref = ServiceUtils.getMyPref();
        if (myPref == null)
            return;

        //先添加地址信息
        if (getService() instanceof RSCartIF) {
            // Put before the main branch so that, for cart services, area_adcode is covered by the
            // signature. It is skipped when no home location is known.
            GyLocation location = MyTinkerApplicationLike.getInstance().getHomeLocation();
            if (location != null) {
                innerRequest.put("area_adcode", location.getAreaCode());
            }
        }
        //添加地址结束

        if ((getService() instanceof RSPostIF) || getService() instanceof RSFindIF || getService() instanceof RSTrackIF
                || getService() instanceof RS4_4IF || getService() instanceof RSCartIF || getService() instanceof RSProductIF
                || getService() instanceof RSStoreIF || getService() instanceof RSChefIF || getService() instanceof RSUserIF
                || getService() instanceof RSActiveIF
                ) {
            // Caller fields go in first. The two checks below keep caller values for
            // package_send_times and connect_id, while every later put overrides a caller value
            // with the same key.
            innerRequest.putAll(request);
            if (!innerRequest.containsKey("package_send_times")) {
                // An empty stored value is not sent, whereas connect_id is sent even when empty.
                if (!myPref.package_send_times().get().isEmpty()) {
                    innerRequest.put("package_send_times", myPref.package_send_times().get());
                }
            }
            if (!innerRequest.containsKey("connect_id")) {
                innerRequest.put("connect_id", myPref.connectId().get());
            }

            if (Tool.isEffective(fetchServiceName()))
                innerRequest.put("service", fetchServiceName());
            // Seconds since the epoch as a string.
            innerRequest.put("timestamp", ServiceUtils.getTimestamp());
            innerRequest.put("source", "app");
            innerRequest.put("version", myPref.versionName().get());
            innerRequest.put("channel", myPref.channelSendID().get());
            innerRequest.put("platform", "ANDROID");
            innerRequest.put("device_id", myPref.deviceId().get());
            innerRequest.put("system_version", Build.VERSION.RELEASE);
            innerRequest.put("device_model", Build.BRAND + "_" + Build.MODEL);
            innerRequest.put("store_id_list", myPref.storeId().get());
            innerRequest.put("delivery_code", myPref.deliverId().get());
            innerRequest.put("is_day_night",myPref.isDayNight().get());
            innerRequest.put("tms_region_type",myPref.tmsRegionType().get());
            innerRequest.put("tms_region_time",myPref.tmsRegionTime().get());

            String uid = myPref.userId().get();
            if (Tool.isEffective(uid)) {
                innerRequest.put("log_uid", uid);
            }

            innerRequest.put("scheme", scheme);
            // Subclass fields come after the common ones and before signing, so they are signed
            // and can override common keys.
            addToMap(innerRequest);
            LogUtil.logi("Carl","[RSRequestBase]  fillInParameter 1 innerRequest:"+innerRequest);
            // Must stay the last put in this branch: SignMap signs the sorted entries present now,
            // so anything added later is not covered.
            innerRequest.put("sign", SignUtils.SignMap(innerRequest));
        } else if (getService() instanceof RSCollectIF) {
            // Collect requests use a smaller field set, send device_num instead of device_id, and
            // carry no sign field.
            innerRequest.putAll(request);
            innerRequest.put("platform", "ANDROID");
            innerRequest.put("device_num", myPref.deviceId().get());
            innerRequest.put("version", myPref.versionName().get());
            innerRequest.put("channel", myPref.channelSendID().get());
            innerRequest.put("scheme", scheme);
            addToMap(innerRequest);
        } else if (getService() instanceof RSPayIF) {
            // Pay requests sign only caller fields, log_uid and channel, using SignPay, which
            // keeps null values and drops the trailing '&'.
            innerRequest.putAll(request);
            String uid = myPref.userId().get();
            if (Tool.isEffective(uid)) {
                innerRequest.put("log_uid", uid);
            }
            innerRequest.put("channel", myPref.channelSendID().get());
            innerRequest.put("sign", SignUtils.SignPay(innerRequest));
            // Merged after the signature is computed, so these entries are sent but not signed.
            innerRequest.putAll(unSignRequest);
        }
    }

    // 子类可重写, 在签名前向innerRequest中追加参数
    public void addToMap(RequestMap innerRequest){}

    private static String getScheme() {
        return "release";
    }
}
