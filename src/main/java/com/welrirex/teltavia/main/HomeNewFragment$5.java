/*
 * Request listener for a CollectDataResponse that holds its HomeNewFragment; onSuccess ignores the
 * response and does nothing.
 */
package com.welrirex.teltavia.main;

import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.CollectDataResponse;

class HomeNewFragment$5
    extends BaseRequestListener<CollectDataResponse>
{

    final HomeNewFragment fragment;

    HomeNewFragment$5(HomeNewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onSuccess(CollectDataResponse response) {
    }

}
