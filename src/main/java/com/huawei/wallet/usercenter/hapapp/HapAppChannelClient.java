/*
 * Bridges a fast-app message channel to pass and card services. init registers an application
 * checker and an event handler with HapChannelManager, and every later message goes through
 * onMessage. Messages from the package accepted by UPFastAppManager.checkPkgAndSign are handed to
 * that manager whole; all other messages are routed by their code, 0 to canAddPass and 1 to
 * addPass. Those two validate the payload, query a device status flag on a pool thread, and answer
 * through replyError or sendReply. The single shared instance keeps the latest status and reply
 * text in public fields that these worker threads overwrite.
 */
package com.huawei.wallet.usercenter.hapapp;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.fastapp.messagechannel.channel.ChannelMessage;
import com.huawei.fastapp.messagechannel.channel.HapChannelManager;
import com.huawei.fastapp.messagechannel.channel.IHapChannel;
import com.huawei.fastapp.messagechannel.channel.appinfo.HapApplication;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiConstant;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.util.LicenseCommonUtil;

/**
 * Lazily created process-wide instance: Holder.INSTANCE is built when getInstance first loads
 * Holder. It is usable only after init has stored the context and the pass manager.
 */
public class HapAppChannelClient {
    public static final String TAG = "HapAppChannelClient";

    /**
     * Set only by init. The checker, the event handler and the pool tasks all read it when they
     * run, so init must come before the first channel event.
     */
    public Context context;

    /**
     * Last reply text written by replyError or by a pool task. Several threads can overwrite it,
     * so it holds whichever reply was stored most recently.
     */
    public String result = "";

    /**
     * Last status read by canAddPass or addPass. It stays -1 until the first query; the same value
     * is also saved in preferences under "zhouji_model_control_key".
     */
    public int supportVersion = -1;

    /**
     * Created in init with the same context. It answers canAddPass and addPass once the status
     * check has passed.
     */
    public ZhouJiPassManager zhouJiPassManager;

    public static HapAppChannelClient getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 初始化配置
     */
    public void init(Context context) {
        // Calling init again replaces the context and the pass manager and registers the same
        // checker and handler once more.
        LogC.info(TAG, "initHapApp begin.", false);
        this.context = context;
        this.zhouJiPassManager = new ZhouJiPassManager(context);
        // applicationChecker and eventHandler are field initializers, so they already exist at
        // this point; they read context only when they are called back.
        HapChannelManager.getInstance().init(
                context,
                applicationChecker,
                eventHandler
        );
    }

    /**
     * An application is rejected unless its package and signature pass one of two checks. One
     * hard-coded package must carry ZhouJiConstant.CONFIG_URL_PRIMARY (the fast-app sign), and every other package is left to
     * UPFastAppManager.checkPkgAndSign.
     */
    public HapChannelManager.ApplicationChecker applicationChecker = new HapChannelManager.ApplicationChecker() {
        // 用于检测应用程序的pkgname 和 证书是否是指定的
        @Override
        public boolean check(HapApplication application) {
            String pkgName = application.getPackageName();
            String sign = application.getSignature();
            // This package never reaches the UPFastAppManager check, so its signature must equal
            // CONFIG_URL_PRIMARY exactly.
            if ("com.ihg.huawei".equals(pkgName)) {
                if (ZhouJiConstant.CONFIG_URL_PRIMARY.equals(sign)) {
                    LogC.info(TAG, "acme hotel pkgName and sign is OK.", false);
                    return true;
                } else {
                    LogC.info(TAG, "acme hotel sign is not OK.", false);
                    return false;
                }
            } else {
                // Any other package is accepted only if it is the package and signature pair that
                // UPFastAppManager checks; that check returns false for every package it does not
                // know.
                if (UPFastAppManager.getInstance(context).checkPkgAndSign(pkgName, sign)) {
                    return true;
                }
                LogC.info(TAG, "pkgName is not OK.", false);
                return false;
            }
        }
    };

    /**
     * Every callback except onMessage only logs; no reply is sent for open, close, failure or
     * error events.
     */
    public HapChannelManager.EventHandler eventHandler = new HapChannelManager.EventHandler() {
        // 底层channel ready时回调
        @Override
        public void onOpen(IHapChannel channel) {
            LogC.info(TAG, "call onOpen.", false);
        }

        // 接收到快应用侧的请求和数据时回调
        @Override
        public void onMessage(IHapChannel channel, ChannelMessage message) {
            LogC.info(TAG, "call onReceiveMessage.", false);
            //channel是接收事件的HapChannel,其中包含快应用信息
            HapApplication application = channel.getApp();
            //快应用pkgName
            String pkgName = application.getPackageName();
            // The request code is echoed back in every reply, so the fast app can match answers to
            // requests.
            int replyCode = message.getCode();
            String data = String.valueOf(message.getData());
            // The check is repeated here because applicationChecker also admits the hard-coded
            // hotel package, and messages from that package must take the pass path below.
            if (UPFastAppManager.getInstance(context).checkPkgAndSign(pkgName, application.getSignature())) {
                UPFastAppManager.getInstance(context).handleMessage(data, replyCode, channel);
            } else {
                // On the pass path, codes other than 0 and 1 are dropped without a reply.
                if (replyCode == 0) {
                    canAddPass(data, replyCode, channel);
                } else if (replyCode == 1) {
                    addPass(data, replyCode, channel);
                }

            }
        }

        // 通道关闭时回调
        @Override
        public void onClosed(IHapChannel channel, int code, String reason) {
            LogC.info(TAG, "call onClose: code = " + code, false);
        }

        @Override
        public void onClosed(IHapChannel channel) {
            LogC.info(TAG, "call onClose.", false);
        }

        @Override
        public void onFailure(IHapChannel channel, int status, String description) {
            LogC.info(TAG, "call onFailure: status = " + status + ", description = " + description, false);
        }

        // 出错时回调
        @Override
        public void onError(IHapChannel channel, int errorCode, String errorStr) {
            LogC.info(TAG, "call onError: errorCode = " + errorCode + ", errorMessage = " + errorStr, false);
        }


    };

    /**
     * Expects data of the form "appId|passTypeId". After the cheap checks on the calling thread,
     * the status lookup and the pass query run on a pool thread. Exactly one reply is sent on each
     * path.
     */
    public final void canAddPass(String data, final int messageCode, final IHapChannel channel) {
        // The agreement is checked before the payload, so a user who has not accepted it gets
        // 92007 whatever was sent.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.warn(TAG, "acme canAddPass isAcceptAgreement is false, and return", false);
            replyError(92007, "canAddPass: not agree wallet protocol",
                    messageCode, channel);
            return;
        }
        if (TextUtils.isEmpty(data)) {
            LogC.warn(TAG, "acme hotel appIdAndPassTypeId is null", false);
            replyError(92007, "canAddPass: parameter is empty",
                    messageCode, channel);
            return;
        }
        // The bar is escaped because split takes a regex. Example: "app1|type9" gives two parts
        // and is accepted. "a|b|c" gives three and "a|" gives one, because split drops trailing
        // empty strings, so both are rejected. "|b" passes with an empty appId.
        String[] strArr = data.split("\\|");
        if (strArr.length != 2) {
            LogC.warn(TAG, "acme hotel appIdAndPassTypeId is illegal", false);
            replyError(92007, "canAddPass: parameter is illegal",
                    messageCode, channel);
            return;
        }
        final String appId = strArr[0];
        final String passTypeId = strArr[1];

        // The status lookup and the pass query leave the channel callback thread. The reply is
        // therefore sent later, from the pool thread.
        ThreadPoolFactory.executeByType(10010, "HapAppChannelClient",
                "canAddPass", new WalletRunnable() {
                    @Override
                    public void run() {
                        IPassManagerImpl passManager = new IPassManagerImpl();
                        // The chained assignment writes both the shared field and the local copy
                        // that the branches below read.
                        int supportVersion = HapAppChannelClient.this.supportVersion =
                                passManager.getPassStatusLegacy(context, "ihg_hotel_control");
                        // The status is stored before any branching, so every outcome, including
                        // unsupported values, is persisted.
                        UserCenterPreferences.getInstance(context).putInt("zhouji_model_control_key", supportVersion);
                        LogC.info(TAG, "acme hotel canAddPass supportVersion = " + supportVersion, false);

                        // 0：支持；1、2、3：ROM或钱包版本不支持；-1：未配置机型管控
                        if (supportVersion == 0) {
                            // The reply text is kept in the shared result field and sent as given.
                            // No further wrapping is done here beyond the "reply:" prefix that
                            // sendReply adds.
                            String result = HapAppChannelClient.this.result =
                                    zhouJiPassManager.canAddPass(appId, passTypeId);
                            sendReply(result, messageCode, channel);
                            LogC.debug(TAG, "acme hotel canAddPass complete, and call channel.send , result = "
                                    + result, false);
                        } else if (supportVersion == 1) {
                            replyError(90007, "canAddPass :rom version is low",
                                    messageCode, channel);
                        } else if (supportVersion == 2) {
                            replyError(90003,
                                    "canAddPass :wallet version is not support",
                                    messageCode, channel);
                        } else if (supportVersion == 3) {
                            replyError(90009,
                                    "canAddPass :rom and wallet version is not support",
                                    messageCode, channel);
                        } else if (supportVersion == -1) {
                            replyError(90008, "canAddPass :not setting model control",
                                    messageCode, channel);
                        } else {
                            replyError(90008, "canAddPass : not support",
                                    messageCode, channel);
                        }
                    }
                });
    }

    /**
     * Mirrors canAddPass, with "appId|passData" as the payload. It differs only in the
     * addPassBusiness gate, which decides whether the pool task runs at all.
     */
    public final void addPass(String data, final int messageCode, final IHapChannel channel) {
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.warn(TAG, "acme addPass isAcceptAgreement is false, and return", false);
            replyError(92007, "addPass: not agree wallet protocol",
                    messageCode, channel);
            return;
        }
        if (TextUtils.isEmpty(data)) {
            LogC.warn(TAG, "acme hotel appIdAndHwPassData is null", false);
            replyError(92007, "addPass parameter is empty",
                    messageCode, channel);
            return;
        }
        // The same split rules as in canAddPass apply. A bar inside passData yields three parts,
        // so such a payload is rejected.
        String[] strArr = data.split("\\|");
        if (strArr.length != 2) {
            LogC.warn(TAG, "acme hotel appIdAndHwPassData is illegal", false);
            replyError(92007, "addPass parameter is illegal",
                    messageCode, channel);
            return;
        }
        final String appId = strArr[0];
        final String passData = strArr[1];

        // Agreement, permissions and login are checked on the calling thread before any status
        // query. If one is missing, the third-party add screen is started and its result is
        // awaited and replied by dealAddPassBusiness; the pool is never reached.
        if (zhouJiPassManager.addPassBusiness(appId, passData)) {
            // The status is queried again here rather than reused from the supportVersion field,
            // so a canAddPass result from earlier never decides this call.
            ThreadPoolFactory.executeByType(10010, "HapAppChannelClient",
                    "addPass", new WalletRunnable() {
                        @Override
                        public void run() {
                            IPassManagerImpl passManager = new IPassManagerImpl();
                            int supportVersion = HapAppChannelClient.this.supportVersion =
                                    passManager.getPassStatusLegacy(context, "ihg_hotel_control");
                            UserCenterPreferences.getInstance(context).putInt("zhouji_model_control_key", supportVersion);
                            LogC.info(TAG, "acme hotel addPass supportVersion = " + supportVersion, false);

                            if (supportVersion == 0) {
                                String result = HapAppChannelClient.this.result =
                                        zhouJiPassManager.addPass(appId, passData);
                                sendReply(result, messageCode, channel);
                                LogC.debug(TAG, "acme hotel addPass complete, and call channel.send , result = "
                                        + result, false);
                            } else if (supportVersion == 1) {
                                replyError(90007, "addPass :rom version is low",
                                        messageCode, channel);
                            } else if (supportVersion == 2) {
                                replyError(90003, "addPass :wallet version is not support",
                                        messageCode, channel);
                            } else if (supportVersion == 3) {
                                replyError(90009,
                                        "addPass :rom and wallet version is not support",
                                        messageCode, channel);
                            } else if (supportVersion == -1) {
                                replyError(90008, "addPass :not setting model control",
                                        messageCode, channel);
                            } else {
                                replyError(90008, "addPass : not support",
                                        messageCode, channel);
                            }
                        }
                    });
        } else {
            // This branch sends no reply from this class; the answer for messageCode is left to
            // the pass manager.
            zhouJiPassManager.dealAddPassBusiness(messageCode, channel);
        }
    }

    /**
     * Wraps the error code and text in a PassResponseInfo and serializes it with Gson. The JSON
     * string goes out through sendReply like a normal result.
     */
    public final void replyError(int errorCode, String errorInfo, int messageCode, IHapChannel channel) {
        PassResponseInfo responseInfo = new PassResponseInfo();
        responseInfo.setPassReturnCode(errorCode);
        responseInfo.setPassDescribe(errorInfo);
        Gson gson = new Gson();
        // The JSON also overwrites the shared result field, so the field may hold an error rather
        // than a pass answer.
        String result = this.result = gson.toJson(responseInfo);

        sendReply(result, messageCode, channel);
    }

    /**
     * All replies from this class use the incoming request code and a "reply:" prefix, then report
     * the code and the full text to analytics.
     */
    public final void sendReply(String result, int messageCode, IHapChannel channel) {
        //创建请求回复消息
        ChannelMessage chMessage = new ChannelMessage();
        //设置消息code
        chMessage.setCode(messageCode);
        //设置消息内容
        chMessage.setData("reply:" + result);
        //发送消息
        channel.send(chMessage);

        // Analytics receive the reply text itself, in the form "replyMsg_code = <code>result =
        // <text>", with no separator before "result".
        BaseHianalyticsUtil.reportDescriptionWithLog("ihg_yun_wei_eventid", 2,
                "replyMsg_code = " + messageCode + "result = " + result);
    }

    /**
     * 内部类，单例
     */
    public static class Holder {
        /**
         * Class-holder idiom: the JVM initializes Holder once, on first access, so no locking is
         * needed.
         */
        public static final HapAppChannelClient INSTANCE = new HapAppChannelClient();
    }
}
