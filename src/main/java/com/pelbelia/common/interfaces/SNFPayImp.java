package com.pelbelia.common.interfaces;

import com.suning.aggregate.paysdk.interfaces.SNFPayInterface;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * The Suning pay SDK's bridge to WeChat: launches the cashier mini program through the app's
 * WeChat API and says whether WeChat took the request.
 */
public class SNFPayImp implements SNFPayInterface {
    private final IWXAPI mApi;

    public SNFPayImp(IWXAPI api) {
        mApi = api;
    }

    @Override
    public boolean launchWXMiniProgram(String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return mApi.sendReq(req);
    }
}
