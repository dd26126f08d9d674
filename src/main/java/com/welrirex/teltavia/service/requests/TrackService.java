/*
 * Defines one trace lookup on RSTrackIF: growerInfo sends a trace code and expects a
 * GrowerInfoResponse under the trace.growerinfo service name.
 */
package com.welrirex.teltavia.service.requests;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.serviceinterface.RSTrackIF;
import com.welrirex.teltavia.service.models.GrowerInfoResponse;

import retrofit2.Call;

public class TrackService {
    public static class growerInfo extends RSRequestBase<GrowerInfoResponse, RSTrackIF> {

        public growerInfo(String code)
        {
            super(GrowerInfoResponse.class, RSTrackIF.class);
            // The code argument is sent unchanged under trace_code.
            request.put("trace_code", code);

        }

        @Override
        protected Call fetchCall(RequestMap map) {
            return getService().growerInfo(map);

        }

        @Override
        public String fetchServiceName() {
            return "trace.growerinfo";
        }
    }


}
