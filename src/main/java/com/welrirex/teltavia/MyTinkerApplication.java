/*
 * Application entry point that hands startup to the Tinker loader, naming MyTinkerApplicationLike
 * as the class holding the application logic, with all patch types enabled.
 */
package com.welrirex.teltavia;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class MyTinkerApplication extends TinkerApplication {

    public MyTinkerApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.welrirex.teltavia.MyTinkerApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
