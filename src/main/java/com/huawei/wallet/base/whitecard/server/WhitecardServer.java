/*
 * Passes white-card server calls straight through to one WalletPassServer built at construction.
 * Each method forwards its request unchanged and returns that server's response, with no checks or
 * caching here.
 */
package com.huawei.wallet.base.whitecard.server;

import android.content.Context;

import com.huawei.wallet.base.common.grs.walletpass.WalletPassServer;
import com.huawei.wallet.base.whitecard.server.request.CanAddCardRequest;
import com.huawei.wallet.base.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.base.whitecard.server.request.GetTokenRequest;
import com.huawei.wallet.base.whitecard.server.request.GetWhiteCardAidRequest;
import com.huawei.wallet.base.whitecard.server.request.WhiteCardPersonalizeAppletRequest;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetTokenResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetWhiteCardAidResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.WhiteCardPersonalizeAppletResponse;

public class WhitecardServer
{
    private final Context context;

    private WalletPassServer passServer;

    public WhitecardServer(Context context)
    {
        this.context = context;
        // The pass server is created once per instance with the given context and the "WalletPass"
        // name, and every call below uses it.
        this.passServer = new WalletPassServer(this.context, "WalletPass");
    }

    public GetWhiteCardAidResponse getWhiteCardAid(GetWhiteCardAidRequest getWhiteCardAidRequest)
    {
        return passServer.getWhiteCardAid(getWhiteCardAidRequest);
    }

    public EncryptFileResponse encryptFile(EncryptFileRequest encryptFileRequest)
    {
        return passServer.encryptFile(encryptFileRequest);
    }

    public GetTokenResponse getPassToken(GetTokenRequest getTokenRequest)
    {
        return passServer.getPassToken(getTokenRequest);
    }

    public WhiteCardPersonalizeAppletResponse updateAppletParam(WhiteCardPersonalizeAppletRequest request)
    {
        return passServer.updateAppletParam(request);
    }

    public CanAddCardResponse canAddCard(CanAddCardRequest canAddCardRequest)
    {
        return passServer.canAddCard(canAddCardRequest);
    }
}
