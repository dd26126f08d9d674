/*
 * Declares the contract for collecting route and point records and sending them. Collection starts
 * and stops per fragment. Route and point records are created or changed according to an
 * OpertationType. Collected data can be sent at startup, at a rate over a total time, or after a
 * time change.
 */
package com.welrirex.teltavia.collection;

import com.welrirex.teltavia.MainActivity;
import com.welrirex.teltavia.common.FragmentBase;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public interface ICollectionService {

    void startCollectionData(FragmentBase fragment);

    void stopCollectionData(FragmentBase fragment);

    /**
     * A CopyOnWriteArrayList lets callers iterate the route list while other code changes it.
     */
    CopyOnWriteArrayList<CollectionRouteData> getRouteData();

    void setRouteData(ArrayList<CollectionRouteData> routeData);

    <TFragment extends FragmentBase> CollectionRouteData
    operateRouteParam
            (TFragment fragment, CollectionService.OpertationType type, String pre_name, Map<String, String> pre_attributes);
    <TFragment extends FragmentBase> CollectionRouteData
    operateRouteParam
            (TFragment fragment, CollectionService.OpertationType type,
             FragmentBase targetFragment);

    CollectionPointData operatePointParam(CollectionService.OpertationType type, String name, Map<String, String> attributes);

    void routeInstall();

    void routeInit();



    public void saveSendData();

    public void sendDataAtStartup();

    public void sendDataAtRate(int totalTime, int times);

    public void changeSendCollectionDataTime(int totalTime);

    public void checkNeedSendTime(CollectionRouteData installRouteParam, MainActivity
            mainActivity);
}
