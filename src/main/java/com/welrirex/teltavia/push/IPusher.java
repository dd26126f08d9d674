/*
 * Declares what the app needs from a push-notification service: starting, stopping and resuming
 * delivery, reading the device registration id, and binding an alias and tags to the user. It also
 * takes the activity lifecycle events and activity results the service may need.
 */
package com.welrirex.teltavia.push;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public interface IPusher {


    void init(Context context);

    Context getAppContext();

    void stop();

    void resume();

    boolean isTurnedOn();

    String getRegistrationID();

    void setAlias(String alias);

    void clearAlias();

    void setAliasAndTags(String valueOf, Set<String> pushTagList);

    void onActivityPause();

    void onActivityResume();

    void onActivityStart();

    void onActivityStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
