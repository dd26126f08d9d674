package com.welrirex.teltavia.service.requests;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.ServiceUtils;
import com.welrirex.teltavia.service.framework.serviceinterface.RSUpLoadIF;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class UploadService {
    public static class DoUpload extends RSRequestBase<String, RSUpLoadIF> {

        public DoUpload(String localFilePath) {
            super(String.class, RSUpLoadIF.class);
            LogUtil.logd("devtag",localFilePath);
            List filePaths=new ArrayList<String>();
            if(localFilePath!=null)
                filePaths.add(localFilePath);
            // The file is attached as the multipart part named photo.
            fillInPartParameter("photo",localFilePath);
        }

        @Override
        protected Call fetchCall(RequestMap map) {
            // The map becomes a request body here. The address is built from the send channel
            // preference read at call time, so a changed channel applies to the next call.
            return getService().doUpload(convertToRequestBody(map),
            filledInRequestAddress(ServiceUtils.getMyPref().channelSendID().get()));
        }

        @Override
        public String fetchServiceName() {
            return "";
        }
    }
}
