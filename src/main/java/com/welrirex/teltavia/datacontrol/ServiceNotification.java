/*
 * Keeps a process-wide cart item count and notifies registered listeners about it. Local callers
 * store a count through updateCartNum and can notify at once. syncCartNum either replays the
 * stored count to listeners or, when none has been stored yet, fetches it from the network, while
 * asyncCartNum always fetches. A network reply notifies only when the count differs or a local
 * update happened since the last fetch. init supplies the Context that network requests are posted
 * with.
 */
package com.welrirex.teltavia.datacontrol;

import android.content.Context;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.framework.NetRequestIf;
import com.welrirex.teltavia.service.models.CartNumV2;
import com.welrirex.teltavia.service.requests.CartService;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;

public class ServiceNotification {
    /**
     * volatile lets the double-checked locking in getInstance see a fully constructed instance.
     */
    private static volatile ServiceNotification instance;

    private NotiPool mPool = new NotiPool();
    private ArrayList<onNotifyListener> mListenerList;

    private Context context;

    /*本地更新过购物车数量后，下次网络同步即使数量相同也会通知监听者*/
    private boolean isCartUpdate = false;

    private ServiceNotification() {
        mListenerList = new ArrayList<>();
    }

    public static ServiceNotification getInstance() {
        // 先检查实例是否存在，如果不存在才进入下面的同步块
        if (instance == null) {
            // 同步块，线程安全的创建实例
            synchronized (ServiceNotification.class) {
                // 再次检查实例是否存在，如果不存在才真正的创建实例
                if (instance == null) {
                    instance = new ServiceNotification();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public synchronized void addListener(onNotifyListener listener) {
        if (mListenerList != null) {
            mListenerList.add(listener);
        }
    }

    public synchronized void removeListener(onNotifyListener listener) {
        if (mListenerList != null) {
            mListenerList.remove(listener);
        }
    }

    public synchronized void clearListener() {
        if (mListenerList != null) {
            mListenerList.clear();
        } else {
            mListenerList = new ArrayList<>();
        }
    }

    /*CART*/
    public void updateCartNum(String num) {
        updateCartNum(num, false);
    }

    public void updateCartNum(int num) {
        updateCartNum(num, false);
    }

    public synchronized void updateCartNum(String num, boolean isNSync) {
        int count = 0;
        try {
            // A null or non-numeric string is logged and stored as 0.
            count = Integer.parseInt(num);
        } catch (Exception e) {
            LogUtil.logd(e.getMessage());
        }
        updateCartNum(count, isNSync);
    }

    public synchronized void updateCartNum(int num, boolean isNSync) {
        // Marks a local change so the next network reply notifies even when it returns this same
        // count; listeners are told now only when isNSync is true.
        isCartUpdate = true;
        mPool.cartNum = num;
        if (isNSync) {
            if (mListenerList != null) {
                for (onNotifyListener listener :
                        mListenerList) {
                    if (listener != null) {
                        listener.onUpdated();
                    }
                }
            }
        }
    }

    /**
     * Stores a fetched count without setting isCartUpdate, so network syncs never flag themselves
     * as local changes.
     */
    private void updateCartNumInner(int num, boolean isNSync) {
        mPool.cartNum = num;
        updateCartNum(isNSync);
    }

    public synchronized void updateCartNum(boolean isNSync) {
        if (isNSync) {
            if (mListenerList != null) {
                for (onNotifyListener listener :
                        mListenerList) {
                    if (listener != null) {
                        listener.onUpdated();
                    }
                }
            }
        }
    }

    /**
     * 网络，缓存 同步
     */
    public void syncCartNum() {
        // INVALID means no count has been stored yet, so the network is asked; otherwise listeners
        // are simply notified to re-read the stored count.
        if (mPool.cartNum == NotiPool.INVALID) {
            syncCartNumByAir();
        } else {
            syncCartNumByCache();
        }
    }

    /**
     * 通知 - 网络 同步, void
     */
    public void asyncCartNum() {
        syncCartNumByAir();
    }

    /**
     * 通知 - 缓存 同步, void
     */
    private void syncCartNumByCache() {
        updateCartNum(true);
    }

    /**
     * 网络获取 购物车数量
     */
    private void syncCartNumByAir() {
        CartService.GetNumberV2 request = new CartService.GetNumberV2();
        BaseRequestListener listener = new BaseRequestListener<CartNumV2>() {
            @Override
            public void onSuccess(CartNumV2 result) {
                if (result != null) {
                    int count = 0;
                    try {
                        count = result.getCount();
                    } catch (Exception e) {
                        LogUtil.loge("int parse error");
                    }
                    // getCartNum maps INVALID to 0, so a first reply of 0 counts as unchanged and
                    // is not stored, and syncCartNum will fetch again next time. After a local
                    // update to 3, a reply of 3 still notifies once and clears the flag; a later
                    // reply of 3 does not notify.
                    if (mPool.getCartNum() != count) {
                        updateCartNumInner(count, true);
                    } else if (isCartUpdate) {
                        isCartUpdate = false;
                        updateCartNumInner(count, true);
                    }
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        };
        NetRequestIf.postReq(context, request, listener, false, CartService.GetNumberV2.class.getName());
    }

    public interface onNotifyListener {
        void onUpdated();
    }

    /**
     * Non-static inner holder of the count; cartNum stays INVALID (-1) until a count is stored.
     */
    public class NotiPool {
        public static final int INVALID = -1;

        private int cartNum = INVALID;

        /*getter and setter*/
        public int getCartNum() {
            // Reports 0 instead of the INVALID marker.
            return cartNum == INVALID ? 0 : cartNum;
        }

        public void setCartNum(int cartNum) {
            // Writes the count directly, without setting isCartUpdate or notifying listeners.
            this.cartNum = cartNum;
        }
    }

    /*getter and setter*/
    public NotiPool getmPool() {
        return mPool;
    }
}
