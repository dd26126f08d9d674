/*
 * Keeps callbacks waiting on runtime permission requests and settles them as grant results come
 * in. requestPermission stores the listener under the exact permissions array it was given, then
 * either asks the system or, below API 23, feeds install-time checks straight into
 * OnGetPermission. OnGetPermission records every result in a shared map that lives across
 * requests, then fires each listener whose array can now be decided and drops it.
 */
package com.welrirex.teltavia.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPermissionManager {
    /**
     * Keyed by array identity, since String[] keeps Object equals and hashCode; OnGetPermission
     * removes entries with the same array objects it read from this map.
     */
    private HashMap<String[], OnGetPermissionListener> listenerMap = null;
    /**
     * Latest known grant state per permission name; entries are overwritten by later results but
     * never removed, so an old result can settle a later request.
     */
    private HashMap<String, Boolean> permissionsMap = null;
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MyPermissionManager instance;
    public MyPermissionManager() {
        listenerMap = new HashMap<String[], OnGetPermissionListener>();
        permissionsMap = new HashMap<String, Boolean>();
    }
    public static MyPermissionManager getInstance ()
    {
        if(instance == null) {
            synchronized (MyPermissionManager.class) {
                if (instance == null) {
                    instance = new MyPermissionManager ();
                }
            }
        }
        return instance;
    }

    public interface OnGetPermissionListener
    {
        public void onGetPermission();
        public void onFailed();
    }

    @TargetApi(23)
    public void requestPermission(Activity context, OnGetPermissionListener onGetPermissionListener, int REQUEST_CODE, String[] permissions)
    {
        if (listenerMap != null)
            listenerMap.put(permissions, onGetPermissionListener);

        // Below API 23 permissions are granted or not at install time, so the listener is settled
        // at once with what the app holds.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // No listener fires here; they are settled only once the grant results are passed to
            // OnGetPermission.
            context.requestPermissions(permissions, REQUEST_CODE);
        } else {
            int[] grantResults = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++)
                grantResults[i] = context.checkCallingOrSelfPermission(permissions[i]);
            OnGetPermission(REQUEST_CODE, permissions, grantResults);
        }
    }

    /**
     * Checks stop at the first unknown or denied name in array order, so for a listener on {A, B}:
     * A denied gives onFailed even with B unknown, A unknown keeps the listener waiting, and both
     * granted gives onGetPermission.
     */
    public void OnGetPermission(int requestCode, String[] permissions, int[] grantResults)
    {
        for (int i = 0; i < permissions.length; i++)
        {
            permissionsMap.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        LogUtil.logd("MyPermissionManager", "OnGetPermission :: this.permissions = " + permissionsMap);

        // Removals are collected and done after the loop, since removing from a HashMap while
        // iterating its entrySet would throw ConcurrentModificationException.
        List<String[]> clearList = new ArrayList<String[]>();
        for (Map.Entry<String[], OnGetPermissionListener> listenerEntry : listenerMap.entrySet())
        {
            String[] permissionStrings = listenerEntry.getKey();

            // 1 = all granted, 0 = at least one denied, 2 = some result not known yet
            int close = 1;

            for (String permission : permissionStrings)
            {
                if (!permissionsMap.containsKey(permission))
                {
                    close = 2;
                    break;
                }
                // Unboxing cannot hit null here because containsKey just confirmed the entry and
                // put only stores non-null Booleans.
                if (!permissionsMap.get(permission))
                {
                    close = 0;
                    break;
                }
            }
            if (close == 2)
            {
                continue;
            }

            OnGetPermissionListener listener = listenerEntry.getValue();

            if (close == 1) {
                listener.onGetPermission();
            }
            else
                listener.onFailed();

            clearList.add(permissionStrings);
        }

        for (String[] permissionStrings : clearList)
        {
            listenerMap.remove(permissionStrings);
        }

    }
}
