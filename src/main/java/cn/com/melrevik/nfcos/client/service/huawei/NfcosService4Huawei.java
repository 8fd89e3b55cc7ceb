/*
 * Runs an Android bound service that gives clients card-application management, ordering, account
 * and card-reading calls through the AppManger binder. Each call checks its arguments, delegates
 * to the shared BusinessManager and reports an int status, returning library results by filling
 * caller-supplied carrier objects. onCreate must finish first: it sets up logging, starts the
 * SEService connection, and configures the manager with a random terminal number, terminal info
 * and an issue-process listener. Card access goes through either an NFC tag or an OpenMobile
 * channel; switchMode2OMA blocks until the SEService callback marks the service connected.
 * Issue-progress events from the library go back out as permission-protected broadcasts.
 */
package cn.com.melrevik.nfcos.client.service.huawei;

import android.app.Service;
import android.content.Intent;
import android.content.pm.Signature;
import android.nfc.Tag;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.com.melrevik.nfcos.client.service.business.NFCApduHandler;
import cn.com.melrevik.nfcos.client.service.business.OpenMobileApduHandler;
import cn.com.melrevik.nfcos.client.service.business.SeServiceHandler;
import cn.com.melrevik.nfcos.client.service.business.SocketExceptionHandler4Mi;
import cn.com.melrevik.nfcos.client.service.enums.BroadCastType;
import cn.com.melrevik.nfcos.client.service.log.FMLog4Android;
import cn.com.melrevik.tsm.business.BusinessManager;
import cn.com.melrevik.tsm.business.BusinessManagerFactory;
import cn.com.melrevik.tsm.business.IssuerProcessHandler;
import cn.com.melrevik.tsm.business.bean.Activity;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.PayOrder;
import cn.com.melrevik.tsm.business.bean.PromotionMessage;
import cn.com.melrevik.tsm.business.card.CardTools;
import cn.com.melrevik.tsm.business.core.ErrorCodeHandler;
import cn.com.melrevik.tsm.business.enums.EnumAppManageOperateType;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppStatus;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
import cn.com.melrevik.tsm.business.enums.EnumIssueProcess;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumTerminalOpType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.Util4Java;
import cn.com.melrevik.util.log.LogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.simalliance.openmobileapi.SEService;

/**
 * 客户端业务服务
 * 本地与第三方接口
 */
public class NfcosService4Huawei extends Service implements SeServiceHandler {

    //钱包应用签名
    static final Signature[] SIGNATURE_MI_WALLET = {
            new Signature(new byte[]{
                    0x30, (byte) 0x82, 0x04, 0x6C, (byte) 0x98, (byte) 0xF6,
                    0x4B, (byte) 0xD9})
    };

    /*
     * 数据库版本
     */
    private final int databaseVersion = 1;

    private final String logTag = NfcosService4Huawei.class.getName();
    /**
     * Handed to manager.setSecurityCode at the start of appletDownload and doIssue, just before
     * the library call.
     */
    private byte[] securityCode;//安全码

    /**
     * 日志处理工具
     */
    private FMLog4Android fmLog = null;

    /**
     * SE服务对象
     */
    private SEService seService;

    /**
     * openMobile是否可用
     */
    private volatile boolean openMobileIsRun = false;

    //上海交通卡
    public static byte[] STPC_AID = {
            (byte) 0xA0, 0x00, 0x00, 0x00, 0x03, (byte) 0x86, (byte) 0x98, 0x07, 0x01};
    //岭南通
    public static byte[] LINGNAN_PASS_AID = {
            (byte) 0xA0, 0x00, 0x00, 0x00, 0x03, (byte) 0x86, (byte) 0x98, 0x07, 0x01};

    /**
     * 底层接口处理对象
     */
    private OpenMobileApduHandler openMobileApduHandler;

    /**
     * 未决订单与卡号的对应表
     */
    private volatile Map<String, byte[]> unsolvedOrderAndCardNo;

    /**
     * 广播的Action名称
     */
    private final String broadcastActionName = "cn.com.melrevik.nfcos.client.service.huawei.broadcast.action";

    /**
     * sendBroadCast stores the BroadCastParameter under this extra key, so receivers of
     * broadcastActionName must read it back under the same key.
     */
    private final String messageKey = "cn.com.melrevik.nfcos.client.service.huawei.broadcast.message.key";
    /**
     * 错误码处理类
     */
    private ErrorCodeHandler errorCodeHandler;

    /**
     * 句柄处理类型:
     * 值：0或者1（即OpenMobile类型和NFC类型），-1是初始化值
     */
    private volatile int handlerType = -1;

    /**
     * A receiver must hold this permission to get the broadcasts from sendBroadCast. It is passed
     * as the receiverPermission argument of sendBroadcast.
     */
    private final String boradcastPermission = "cn.com.melrevik.nfcos.client.service.zhuaweite.permission.notice";
    /**
     * Shared BusinessManager set in onCreate. Every AppManger call except getBufferLog and
     * getIssueProcess reaches it once its arguments pass validation. The APDU handler, security
     * code and socket exception handler set on it stay in effect for all later calls, so binder
     * calls share this one piece of mutable state.
     */
    private BusinessManager manager = null;

    public NfcosService4Huawei() {

        super();
    }

    /**
     * Each bind gets a fresh AppManger, but every instance works on the outer service's manager,
     * handlers and flags. Which instance a client holds makes no difference to state.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new AppManger();
    }

    /**
     * Order matters here. The log sink is registered first so that library logging during setup is
     * captured, and the SEService is created before the manager is configured. The SEService
     * constructor only starts the connection; openMobileIsRun becomes true later, inside
     * SEServiceCallBack.
     */
    @Override
    public void onCreate() {
        // make SecureElementService connection

        /**
         * 日志输出
         */
        fmLog = new FMLog4Android();
        // Logging is switched on unconditionally. getBufferLog later returns what this
        // FMLog4Android instance has buffered.
        fmLog.setShowLogFlag(true);
        // Registers the same instance as the process-wide log through LogFactory, so library code
        // logs into the same buffer that getBufferLog reads.
        LogFactory.getInstance().setLog(fmLog);

        try {
            Log.i(logTag, "creating SEService object");
            // Starting the connection at creation lets the callback arrive before any binder call
            // needs the secure element. switchMode2OMA and seServiceReopen both wait on that
            // callback through openMobileIsRun.
            seService = new SEService(this, new SEServiceCallBack());
        } catch (SecurityException e) {
            Log.e(logTag, "Binding not allowed, uses-permission org.simalliance.openmobileapi.SMARTCARD?");
            // Returning here skips the rest of onCreate. When the SEService cannot be created, the
            // manager, the unsolved-order map and errorCodeHandler keep their initial null values.
            // The same holds for the generic exception branch below.
            return;
        } catch (Exception e) {
            // Only the message is logged here, while seServiceReopen logs the full exception info
            // through Util4Java.
            Log.e(logTag, "Exception: " + e.getMessage());
            return;
        }

        Random rd = new Random();

        // A new 32-byte terminal number is drawn from java.util.Random each time the service is
        // created. The value is kept only in the manager and does not survive a service restart.
        byte[] terminalNumber = new byte[32];
        rd.nextBytes(terminalNumber);
        /**
         * 初始化订单容器
         */
        unsolvedOrderAndCardNo = new HashMap<String, byte[]>();

        // The factory's manager is configured once, here. The IssuerProcessHandler4Zte registered
        // next turns each issue-process step reported by the library into a broadcast through
        // sendBroadCast.
        manager = BusinessManagerFactory.getBusinessManager();
        manager.getCardAppInstall().registerIssuerProcessHandler(new IssuerProcessHandler4Zte());
        // 设置用户终端号
        manager.setTerminalNumber(terminalNumber);

        // Three bytes: 2, 1 and the Android terminal-type id. This has the same tag, one-byte
        // length, value shape used for the order payloads built in AppManger: tag 2 with one byte
        // of value.
        byte[] mobileInfo = new byte[]{
                2,
                1,
                (byte) EnumTerminalOpType.ANDROID.getId()};
        // 设置终端信息
        manager.setMobileInfo(mobileInfo);

        /**
         * 获取错误码处理工具
         */
        errorCodeHandler = manager.getErrorCodeHandler();
    }

    /**
     * Only a connected SEService is shut down. A null service, or one whose connection never
     * completed, is left as is.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "service onDestroy..........");
        if (seService != null && seService.isConnected()) {
            seService.shutdown();
        }
    }

    /**
     * Returns super's result. With Android's default of false, onRebind is not called when clients
     * bind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(logTag, "service onUnbind..........");
        return super.onUnbind(intent);
    }

    /**
     * 实现内部接口
     */
    public class SEServiceCallBack implements org.simalliance.openmobileapi.SEService.CallBack {

        /**
         * Runs when the OpenMobile library finishes binding to the secure-element service. Setting
         * openMobileIsRun releases the polling loops in seServiceReopen and switchMode2OMA. The
         * field is volatile so that those loops, running on binder threads, see this write.
         */
        @Override
        public void serviceConnected(SEService service) {
            Log.d(logTag, "open mobile service connected");
            /**
             * 服务已经连接
             */
            openMobileIsRun = true;
        }

    }

    /**
     * Returns a connected SEService, blocking until its connection callback has fired. When the
     * current service is null or disconnected, a new one is created. Clearing the flag first makes
     * the wait below end only on a callback for the new service, not on a stale true left by the
     * old one. Returns null if construction throws.
     */
    @Override
    public SEService seServiceReopen() {
        /**
         * 重新获取句柄时，先标记
         */
        this.openMobileIsRun = false;

        try {
            if (this.seService == null || !this.seService.isConnected()) {
                seService = new SEService(this, new SEServiceCallBack());
            } else {
                // An already connected service produces no new callback, so the flag is set
                // directly. Without this the loop below would keep polling with nothing left to
                // set the flag.
                this.openMobileIsRun = true;
            }
        } catch (SecurityException e) {
            Log.e(logTag, "Binding not allowed, uses-permission org.simalliance.openmobileapi.SMARTCARD?");
            return null;
        } catch (Exception e) {
            // Returning null tells the caller that no service could be obtained. Both failure
            // branches log and return before the wait loop is reached.
            Log.e(logTag, "Exception: " + Util4Java.getExceptionInfo(e));
            return null;
        }

        // Polls every 100 ms. The only way out is openMobileIsRun becoming true. An
        // InterruptedException is logged and polling carries on.
        while (!this.openMobileIsRun) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Log.e(logTag, "SmartCardService重新启动等待异常: " + Util4Java.getExceptionInfo(e));
            }
        }

        return this.seService;
    }

    /**
     * Only logs. The connection flag is set by SEServiceCallBack, not by this method.
     */
    public void serviceConnected(SEService service) {
        Log.i(logTag, "seviceConnected()");
    }

    /**
     * 提供应用管理服务
     */
    public class AppManger extends CardAppManager.Stub {

        /**
         * 将业务订单转换成远程返回业务订单
         */
        private void businessOrderClone(NfcosBusinessOrder nfcosBusinessOrder, BusinessOrder businessOrder) {
            // Copies a library BusinessOrder into the binder-facing NfcosBusinessOrder. Null enums
            // become their unknown ids, so the remote side always gets a number. Used by
            // mainOrderClone for each nested business order and by queryBusinessOrders for each
            // page entry.
            nfcosBusinessOrder.order = businessOrder.getOrder();
            nfcosBusinessOrder.tradeDate = businessOrder.getTradeDate();
            nfcosBusinessOrder.tradeTime = businessOrder.getTradeTime();
            nfcosBusinessOrder.order = businessOrder.getOrder();
            nfcosBusinessOrder.amount = businessOrder.getAmount();
            if (businessOrder.getTradeState() == null) {
                // A null trade state maps to EnumOrderStatus.unknown's id instead of leaving the
                // field at its default value.
                nfcosBusinessOrder.tradeState = EnumOrderStatus.unknown.getId();
            } else {
                nfcosBusinessOrder.tradeState = businessOrder.getTradeState().getId();
            }

            /**
             * 判断是否有卡号
             */
            if (businessOrder.getCardAppType() == EnumCardAppType.CARD_APP_TYPE_SH) {
                // For the SH card type, the whole card number goes to getFaceID4UID only when it
                // has at least 4 bytes; a shorter or null number gives an empty face number. Every
                // other card type passes the card number to getFaceNo4uidByLnt without any length
                // check.
                if (businessOrder.getCardNo() != null
                        && businessOrder.getCardNo().length >= 4) {
                    nfcosBusinessOrder.faceNo = CardTools.getFaceID4UID(businessOrder.getCardNo());
                } else {
                    nfcosBusinessOrder.faceNo = "";
                }
            } else {
                nfcosBusinessOrder.faceNo = CardTools.getFaceNo4uidByLnt(businessOrder.getCardNo());
            }

            /**
             * 判断是否交易记录的出入类型类型
             */
            if (businessOrder.getCardIoType() == null) {
                // A null I/O type falls back to CARD_IO_UNKNOW's id and, below, a null
                // business-order type to UNKNOW's id, following the same rule as the trade state.
                nfcosBusinessOrder.cardIoType = EnumCardIoType.CARD_IO_UNKNOW.getId();
            } else {
                nfcosBusinessOrder.cardIoType = businessOrder.getCardIoType().getId();
            }
            /**
             * 判断是否是业务订单类型
             */
            if (businessOrder.getBusinessOrderType() == null) {
                nfcosBusinessOrder.businessOrderType = EnumBusinessOrderType.UNKNOW.getId();
            } else {
                nfcosBusinessOrder.businessOrderType = businessOrder
                        .getBusinessOrderType().getId();
            }
            // The remaining fields are assigned directly from the getters with no conversion.
            nfcosBusinessOrder.invoiceStatus = businessOrder.getInvoiceStatus();
            nfcosBusinessOrder.seid = businessOrder.getSeid();
            nfcosBusinessOrder.deviceModel = businessOrder.getDeviceModel();
            nfcosBusinessOrder.mainOrder = businessOrder.getMainOrder();
        }

        /**
         * 将支付订单转换为第三方可以直接处理的订单
         *
         * @param remotePayOrder
         * @param payOrder
         */
        private void payOrderClone(NfcosPayOrder remotePayOrder, PayOrder payOrder) {
            // Follows the same pattern as businessOrderClone: a null state becomes the unknown
            // status id, and the other pay-order fields are assigned directly. Used both for
            // nested pay orders and by queryPayOrder.
            if (payOrder.getState() == null) {
                remotePayOrder.state = EnumOrderStatus.unknown.getId();
            } else {
                remotePayOrder.state = payOrder.getState().getId();
            }
            remotePayOrder.id = payOrder.getId();
            remotePayOrder.date = payOrder.getDate();
            remotePayOrder.time = payOrder.getTime();
            remotePayOrder.amount = payOrder.getAmount();
            remotePayOrder.thirdPayInfo = payOrder.getThirdPayInfo();
            remotePayOrder.channel = payOrder.getChannel();
            remotePayOrder.mainOrder = payOrder.getMainOrder();
        }

        /**
         * 将主订单转换为第三方可以直接处理的订单
         *
         * @param remoteOrderInfo
         * @param orderInfo
         */
        private void mainOrderClone(NfcosMainOrder remoteOrderInfo, MainOrder orderInfo) {
            // Converts a MainOrder together with its nested orders. The business-order and
            // pay-order arrays become lists, with null entries skipped. When either array is null,
            // the matching remote field is not assigned and keeps whatever the caller's object
            // already held.
            remoteOrderInfo.id = orderInfo.getId();
            remoteOrderInfo.amount = orderInfo.getAmount();
            remoteOrderInfo.date = orderInfo.getDate();
            remoteOrderInfo.time = orderInfo.getTime();
            if (orderInfo.getState() != null) {
                remoteOrderInfo.state = orderInfo.getState().getId();
            } else {
                remoteOrderInfo.state = EnumOrderStatus.unknown.getId();
            }
            /**
             * 业务订单列表转数组
             */
            BusinessOrder[] businessOrders = orderInfo.getBusinessOrders();
            if (businessOrders != null) {
                List<NfcosBusinessOrder> remoteOrderList
                        = new ArrayList<NfcosBusinessOrder>();
                // Example: an array of three business orders whose middle entry is null gives a
                // two-element list holding the first and third orders, converted by
                // businessOrderClone.
                for (BusinessOrder businessOrder : businessOrders) {
                    if (businessOrder != null) {
                        NfcosBusinessOrder remoteorder = new NfcosBusinessOrder();
                        businessOrderClone(remoteorder, businessOrder);
                        remoteOrderList.add(remoteorder);
                    }
                }
                remoteOrderInfo.businessOrders = remoteOrderList;
            }

            /**
             * 将充值订单转为数组对象返回
             */
            PayOrder[] payOrders = orderInfo.getPayOrders();
            if (payOrders != null) {
                List<NfcosPayOrder> remotePayOrders = new ArrayList<NfcosPayOrder>();
                // Pay orders are converted the same way through payOrderClone. An empty array
                // gives an empty list rather than leaving the field unassigned.
                for (PayOrder payOrder : payOrders) {
                    if (payOrder != null) {
                        NfcosPayOrder remotePayOrder = new NfcosPayOrder();
                        payOrderClone(remotePayOrder, payOrder);
                        remotePayOrders.add(remotePayOrder);
                    }
                }
                remoteOrderInfo.payOrders = remotePayOrders;
            }
        }

        /**
         * 将本地活动对象转成远程活动对象
         */
        private void activityClone(NfcosActivity remoteActivity, Activity activity) {
            // Field-by-field copy of an Activity into the remote NfcosActivity. queryActivities
            // calls it once for each activity returned by the library.
            remoteActivity.name = activity.getName();
            remoteActivity.code = activity.getCode();
            remoteActivity.start = activity.getStart();
            remoteActivity.end = activity.getEnd();
            remoteActivity.total = activity.getTotal();
            remoteActivity.remainder = activity.getRemainder();
            remoteActivity.definition = activity.getDefinition();
            remoteActivity.payChannel = activity.getPayChannel();
            remoteActivity.payMin = activity.getPayMin();
        }

        //预下载
        @Override
        public int appletDownload(int cardAppTypeId, byte[] cardAppNo,
                                  String seId) throws RemoteException {
            /**
             * 提前校验所有数据
             */
            if (cardAppNo == null || cardAppNo.length < 1) {
                // fmLog is checked for null before every warning in this class because it is only
                // assigned in onCreate.
                if (fmLog != null) {
                    fmLog.warn(logTag, "卡上应用预下载时，请传入待发卡的SE标识");
                }
                return 9112;
            }
            // Each failed argument check logs a warning and returns 9112 before anything reaches
            // the manager. The download is attempted only after the card app number, card type and
            // SE id all pass.
            EnumCardAppType type = EnumCardAppType.instance(cardAppTypeId);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "卡上应用预下载时，传入卡上应用类型无效");
                }
                return 9112;
            }
            if (seId == null || seId.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "卡上应用预下载时，请传入待发卡的SE标识");
                }
                return 9112;
            }

            /**
             * 设置安全码
             */
            manager.setSecurityCode(securityCode);

            /**
             * 设置异常处理
             */
            manager.setSocketExceptionHandle(new SocketExceptionHandler4Mi());

            /**
             * 执行卡上应用发行
             */
            try {
                // The security code and a new SocketExceptionHandler4Mi are set on the shared
                // manager just before the download, so they also remain in effect for later calls.
                // A true result maps to 0 and false to 99.
                if (manager.getCardAppInstall().appletDownload(type, cardAppNo, seId)) {
                    return 0;
                } else {
                    return 99;
                }
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "卡上应用预下载出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    // Error translation used throughout AppManger. The exception's error-message
                    // id is looked up in errorCodeHandler and the returned string is parsed as an
                    // int, so mapped codes must be decimal integer strings. A BusinessException
                    // without an error message returns 99.
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int apply4Order(int cardAppType, int amount, int payChannel, byte[] options,
                               NfcosMainOrder orderInfo) {
            // Checks run in this order: carrier object, card type, then amount. An amount of zero
            // is accepted; only a negative amount returns 9112.
            if (orderInfo == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单申请付款时，传入的消息载体对象为空");
                }
                return 9112;
            }
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单申请付款时，传入卡的类型无效");
                }
                return 9112;
            }
            /**
             * 充值金额不能小于0
             */
            if (amount < 0) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单申请付款时，传入的充值金额无效");
                }
                return 9112;
            }

            try {
                // On success the library's MainOrder is copied into the caller's orderInfo, which
                // is how the result reaches the client. A null MainOrder returns 99 and leaves
                // orderInfo untouched.
                MainOrder mainOrder = manager.getCardAppTrade().apply4Pay(
                        amount,
                        payChannel,
                        options,
                        type);
                if (mainOrder != null) {
                    mainOrderClone(orderInfo, mainOrder);
                    return 0;
                } else {
                    if (fmLog != null) {
                        fmLog.warn(logTag, "订单申请时，返回结果为空");
                    }
                    return 99;
                }
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单申请付款时出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int apply4OrderEx(int cardAppType, int fillingMethod,
                                 int channelId, byte[] appParams,
                                 byte[] appFunId,
                                 NfcosMainOrder orderInfo) {
            /**
             * 后台对象检查
             */
            if (orderInfo == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单申请付款时，传入的消息载体对象为空");
                }
                return 9112;
            }

            /**
             * 基本信息检查
             */
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            // The card type must map to an EnumCardAppType. fillingMethod is then range-checked
            // like an amount and encoded below as the four-byte tag 1 value.
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单申请付款时，传入卡的类型无效");
                }
                return 9112;
            }

            /**
             * 充值金额不能小于0
             */
            if (fillingMethod < 0) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单申请付款时，传入的充值金额无效");
                }
                return 9112;
            }

            /**
             * 组装交易内容: Tag‖len‖value
             */
            byte[] inputData = new byte[]{2, 1, (byte) channelId};
            // The payload is a sequence of tag, one-byte length, value. Tag 2 holds the channel id
            // in one byte, tag 1 holds the four bytes from FM_Bytes.intToBytes, and tag 3 holds
            // appParams. Example: channelId 1, fillingMethod 100 and three bytes of appParams give
            // 2,1,1, then 1,4 and four amount bytes, then 3,3 and the params, 14 bytes in total.
            byte[] amountBytes = FM_Bytes.intToBytes(fillingMethod, 4);
            byte[] lenBytes = new byte[]{1, (byte) amountBytes.length};
            inputData = FM_Bytes.join(inputData, lenBytes);
            inputData = FM_Bytes.join(inputData, amountBytes);
            // The length goes through a byte cast, so appParams must be at most 255 bytes for the
            // length byte to be exact. Casting channelId likewise keeps only its low 8 bits.
            lenBytes = new byte[]{3, (byte) appParams.length};
            inputData = FM_Bytes.join(inputData, lenBytes);
            inputData = FM_Bytes.join(inputData, appParams);

            try {
                /**
                 * 出处理器
                 * 解包
                 * 执行交易处理器
                 * 打包
                 * 返回
                 */
                MainOrder mainOrder = manager.getCardAppTrade().applyAct4Pay(
                        appFunId,
                        type,
                        inputData);
                // appFunId is passed to applyAct4Pay next to the card type and payload. A non-null
                // MainOrder is copied into orderInfo and gives 0; a null one gives 99.
                if (mainOrder != null) {
                    mainOrderClone(orderInfo, mainOrder);
                    return 0;
                } else {
                    if (fmLog != null) {
                        fmLog.warn(logTag, "活动订单申请时，返回结果为空");
                    }
                    return 99;
                }

            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单申请付款时出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int applyIssue(int cardAppType, int amount, int payChannel, byte[] options,
                              String seid,
                              byte[] appFunId, NfcosMainOrder orderInfo)
                throws RemoteException {
            // Checks run in this order: carrier, card type, options, seid, appFunId, amount. The
            // method then builds a tagged payload and submits it through applyAct4Pay, in the same
            // way as apply4OrderEx.
            if (orderInfo == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "发卡订单申请付款时，传入的消息载体对象为空");
                }
                return 9112;
            }
            /**
             * 基本信息检查
             */
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "发卡订单申请付款时，传入的卡上应用类型无效");
                }
                return 9112;
            }
            if (options == null || options.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "发卡订单申请付款时，传入SE标识无效");
                }
                return 9112;
            }
            if (seid == null || seid.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "发卡订单申请付款时，传入终端型号无效");
                }
                return 9112;
            }
            if (appFunId == null || appFunId.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "发卡订单申请付款时，传入活动编码无效");
                }
                return 9112;
            }
            /**
             * 支付金额不能小于0
             */
            if (amount < 0) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "发卡订单申请付款时，传入的支付金额无效");
                }
                return 9112;
            }

            /**
             * 数据打包
             * INPUT-DATA = Tag‖len‖value
             * 支付方式,支付金额,发卡SE标识,终端型号
             */
            byte[] inputData = new byte[]{2, 1, (byte) payChannel};
            // Tags here are 2 for the pay channel (one byte), 1 for the amount (four bytes), 3 for
            // options and 5 for the seid string's bytes. Example: payChannel 2, amount 500, eight
            // bytes of options and seid "ABCD" give 3 + 6 + 10 + 6 = 25 bytes.
            byte[] amountBytes = FM_Bytes.intToBytes(amount, 4);
            byte[] lenBytes = new byte[]{1, (byte) amountBytes.length};
            inputData = FM_Bytes.join(inputData, lenBytes);
            inputData = FM_Bytes.join(inputData, amountBytes);
            lenBytes = new byte[]{3, (byte) options.length};
            inputData = FM_Bytes.join(inputData, lenBytes);
            inputData = FM_Bytes.join(inputData, options);
            // getBytes uses the platform default charset, so the length byte counts encoded bytes,
            // not characters. The same holds for productCode and seid in applyIssueByProduct.
            byte[] seidBytes = seid.getBytes();
            lenBytes = new byte[]{5, (byte) seidBytes.length};
            inputData = FM_Bytes.join(inputData, lenBytes);
            inputData = FM_Bytes.join(inputData, seidBytes);

            try {
                /**
                 * 出处理器
                 * 解包
                 * 执行交易处理器
                 * 打包
                 * 返回
                 */
                MainOrder mainOrder = manager.getCardAppTrade().applyAct4Pay(
                        appFunId,
                        type,
                        inputData);
                // Handles the result the same way as apply4OrderEx: the MainOrder is copied into
                // orderInfo, null gives 99, and a BusinessException goes through errorCodeHandler.
                if (mainOrder != null) {
                    mainOrderClone(orderInfo, mainOrder);
                    return 0;
                } else {
                    if (fmLog != null) {
                        fmLog.warn(logTag, "活动订单申请时，返回结果为空");
                    }
                    return 99;
                }

            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单申请付款时出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int applyIssueByProduct(int cardAppType,
                                       String productCode,
                                       int fillingAmount, byte[] activityInfo, byte[] cin,
                                       String seid,
                                       byte[] appFunId, NfcosMainOrder orderInfo)
                throws RemoteException {
            /**
             * 合法性校验
             */
            if (orderInfo == null) {
                // Checks run in this order: carrier, card type, productCode, cin, seid, appFunId,
                // then activityInfo. activityInfo may be empty but not null, and whether it is
                // empty decides whether cin is written into the payload.
                if (fmLog != null) {
                    fmLog.warn(logTag, "发卡订单申请付款时，传入的消息载体对象为空");
                }
                return 9112;
            }
            /**
             * 基本信息检查
             */
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "发卡订单申请付款时，传入的卡上应用类型无效");
                }
                return 9112;
            }
            if (productCode == null || productCode.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "发卡订单申请付款时，传入产品编码无效");
                }
                return 9112;
            }
            if (cin == null || cin.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "发卡订单申请付款时，传入安全域CIN无效");
                }
                return 9112;
            }
            if (seid == null || seid.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "发卡订单申请付款时，传入终端型号无效");
                }
                return 9112;
            }
            if (appFunId == null || appFunId.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "发卡订单申请付款时，传入活动编码无效");
                }
                return 9112;
            }

            if (activityInfo == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "发卡订单申请付款时，传入产品活动无效");
                }
                return 9112;
            }

            /**
             * 私有数据组装
             * 支付方式 Tag:len+value
             */
            byte[] inputData = new byte[]{2, 1, (byte) fillingAmount};
            /**
             * 产品标识
             */
            byte[] cardInfo = productCode.getBytes();
            // fillingAmount sits under tag 2 as a single byte. The product code follows under tag
            // 1 with its encoded byte length.
            byte[] cardInfoLen = new byte[]{1, (byte) cardInfo.length};
            /**
             * Tag:len+value
             */
            inputData = FM_Bytes.join(inputData, cardInfoLen);
            inputData = FM_Bytes.join(inputData, cardInfo);
            /**
             * 产品活动
             */
            byte[] activityInfoLen = new byte[]{3, (byte) activityInfo.length};
            /**
             * Tag:len+value
             */
            inputData = FM_Bytes.join(inputData, activityInfoLen);
            inputData = FM_Bytes.join(inputData, activityInfo);
            /**
             * 产品CIN，仅在产品活动非空时附加
             */
            if (activityInfo.length > 0) {
                // cin is required by the checks above but is written under tag 4 only when
                // activityInfo has at least one byte. Example: productCode "AB", empty
                // activityInfo and seid "S1" give 2,1,x, then 1,2,A,B, then 3,0, then 5,2,S,1, 13
                // bytes with no tag 4.
                byte[] cinLen = new byte[]{4, (byte) cin.length};
                /**
                 * Tag:len+value
                 */
                inputData = FM_Bytes.join(inputData, cinLen);
                inputData = FM_Bytes.join(inputData, cin);
            }
            /**
             * 交易终端型号
             */
            byte[] seidInfo = seid.getBytes();
            // The seid always closes the payload under tag 5, after the optional cin block.
            byte[] seidInfoLen = new byte[]{5, (byte) seidInfo.length};
            /**
             * Tag:len+value
             */
            inputData = FM_Bytes.join(inputData, seidInfoLen);
            inputData = FM_Bytes.join(inputData, seidInfo);

            try {
                /**
                 * 出处理器
                 * 解包
                 * 执行交易处理器
                 * 打包
                 * 返回
                 */
                MainOrder mainOrder = manager.getCardAppTrade().applyAct4Pay(
                        appFunId,
                        type,
                        inputData);
                if (mainOrder != null) {
                    mainOrderClone(orderInfo, mainOrder);
                    return 0;
                } else {
                    if (fmLog != null) {
                        fmLog.warn(logTag, "活动订单申请时，返回结果为空");
                    }
                    return 99;
                }

            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单申请付款时出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }


        @Override
        public int applyPromotion(byte[] params, NfcosMainOrder orderInfo) throws RemoteException {
            /**
             * 合法性校验
             */
            if (orderInfo == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "营销订单申请时，传入的消息载体对象为空");
                }
                return 9112;
            }
            // params only has to be non-empty. Its content goes unchanged to the business-extend
            // layer, whose MainOrder is copied into orderInfo.
            if (params == null || params.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "营销订单申请时，营销数据为空");
                }
                return 9112;
            }

            try {
                MainOrder mainOrder = manager.getBusinessExtend().applyPromotion(params);
                if (mainOrder != null) {
                    mainOrderClone(orderInfo, mainOrder);
                    return 0;
                } else {
                    if (fmLog != null) {
                        fmLog.warn(logTag, "营销订单申请时，返回结果为空");
                    }
                    return 99;
                }

            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "营销订单申请时出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int cancelIssue(int cardAppType) throws RemoteException {
            // Cancels through the install component without using cardAppType, and reports 0
            // whatever cancel does.
            manager.getCardAppInstall().cancel();
            return 0;
        }

        @Override
        public int closeApp(byte[] cardAppNo, int cardAppType, byte[] sign,
                            String seid) throws RemoteException {
            if (cardAppNo == null || cardAppNo.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用关闭时，传入应用管理码无效");
                }
                return 9112;
            }
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用关闭时，传入的卡上应用类型无效");
                }
                return 9112;
            }
            if (sign == null || sign.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用关闭时，传入SE标识无效");
                }
                return 9112;
            }
            if (seid == null || seid.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用关闭时，传入终端型号无效");
                }
                return 9112;
            }
            // Closing calls setAppVer2 with APP_LOCK; openApp calls the same method with
            // APP_UNLOCK. A false result is reported as app_issuer_fail's id, parsed with
            // Integer.parseInt, instead of 99.
            try {
                /**
                 * 执行应用关闭
                 */
                if (manager.getCardAppInstall().setAppVer2(
                        cardAppNo,
                        type,
                        sign,
                        seid,
                        EnumAppManageOperateType.APP_LOCK)) {
                    return 0;
                } else {
                    return Integer.parseInt(BusinessException.ErrorMessage.app_issuer_fail.getId());
                }

            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用关闭:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int deleteApp(byte[] cardAppNo, int cardAppType, byte[] sign,
                             String seid, CardAppInfo cardAppInfo) throws RemoteException {
            if (cardAppNo == null || cardAppNo.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用删除时，传入应用管理码无效");
                }
                return 9112;
            }
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用删除时，传入的卡上应用类型无效");
                }
                return 9112;
            }
            if (sign == null || sign.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用删除时，传入SE标识无效");
                }
                return 9112;
            }
            if (seid == null || seid.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用删除时，传入终端型号无效");
                }
                return 9112;
            }

            try {
                /**
                 * 执行应用删除
                 */
                cn.com.melrevik.tsm.business.bean.CardAppInfo cardAppInfo4;
                // A non-null result copies the app number, balance and MOC into the caller's
                // CardAppInfo and gives 0. A null result returns app_issuer_fail's id.
                cardAppInfo4 = manager.getCardAppInstall().deleteApp(
                        cardAppNo,
                        type,
                        sign,
                        seid);
                if (cardAppInfo4 != null) {
                    cardAppInfo.appNo = cardAppInfo4.getCardAppNo();
                    cardAppInfo.balance = cardAppInfo4.getBalance();
                    cardAppInfo.moc = cardAppInfo4.getMoc();
                    return 0;
                }

                return Integer.parseInt(
                        BusinessException.ErrorMessage.app_issuer_fail.getId());

            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "卡上应用发行出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int doIssue(byte[] signData, byte cardAppType,
                           byte[] seid, byte[] cardOrderNo)
                throws RemoteException {
            // cardAppType arrives as a single byte and goes to issuerVer2 without conversion to
            // EnumCardAppType. Only signData and seid are checked here.
            if (signData == null || signData.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "卡上应用发行时，请传入发卡订单号");
                }
                return 9112;
            }
            if (seid == null || seid.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "卡上应用发行时，请传入待发卡的SE标识");
                }
                return 9112;
            }

            /**
             * 设置安全码
             */
            manager.setSecurityCode(securityCode);

            /**
             * 设置异常处理
             */
            manager.setSocketExceptionHandle(new SocketExceptionHandler4Mi());

            /**
             * 执行卡上应用发行
             */
            try {
                // As in appletDownload, the security code and socket exception handler are set on
                // the shared manager immediately before issuing. The boolean result maps to 0 or
                // 99.
                if (manager.getCardAppInstall().issuerVer2(signData, cardAppType, seid, cardOrderNo)) {
                    return 0;
                } else {
                    return 99;
                }
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "卡上应用发行出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int doRefund(byte[] cardOrderNo) throws RemoteException {
            if (cardOrderNo == null || cardOrderNo.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "处理退款时，订单编号为空");
                }
                return 9112;
            }
            try {
                // The library's int result is passed through as the status. Only a
                // BusinessException is translated.
                return manager.getCardAppTrade().doRefund(cardOrderNo);
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "处理退款处理异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int doUnsolvedOrder(byte[] cardOrderNo) throws RemoteException {
            if (cardOrderNo == null || cardOrderNo.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "处理未决订单时，订单编号为空");
                }
                return 9112;
            }

            byte[] cardNo;
            // The map is keyed by the hex string of the order number. A missing key gives null,
            // and that null card number goes to the library unchanged.
            cardNo = unsolvedOrderAndCardNo.get(FM_Bytes.bytesToHexString(cardOrderNo));
            try {
                return manager.getCardAppTrade().doUnsolvedOrder(cardOrderNo, cardNo);
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "处理未决订单异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int getAppIssueStatus(int cardAppType,
                                     CardAppStatus cardAppStatus)
                throws RemoteException {
            // The status is reported through cardAppStatus.setStatus with the enum's id; the
            // return value only tells whether the query succeeded.
            if (cardAppStatus == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取卡上应用状态时，传入的信息载体为空");
                }
                return 9112;
            }
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取卡上应用状态时，传入卡上应用类型无效");
                }
                return 9112;
            }
            EnumCardAppStatus appIssuerStatus;
            try {
                appIssuerStatus = manager.getCardAppInstall().getAppIssuerStatus(type);
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取卡上应用状态出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }

            // The status is fetched inside the try and applied after it. A null status returns 99
            // and leaves cardAppStatus unchanged.
            if (appIssuerStatus != null) {
                cardAppStatus.setStatus(appIssuerStatus.getId());
            } else {
                return 99;
            }

            return 0;
        }

        @Override
        public int getAppIssueStatusByPlatform(int cardAppType, byte[] seid,
                                               String terminalType, CardAppStatus cardAppStatus) {
            if (cardAppStatus == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取卡上应用发行状态时，数据载体为空");
                }
                return 9112;
            }
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取卡上应用状态时，传入卡上应用类型无效");
                }
                return 9112;
            }
            if (seid == null || seid.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取卡上应用发行状态时，传入的eSE的标识无效");
                }
                return 9112;
            }
            if (terminalType == null || terminalType.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取卡上应用发行状态时，传入的终端型号规格的表示无效");
                }
                return 9112;
            }

            EnumCardAppStatus appIssuerStatus;
            try {
                // Follows the same flow as getAppIssueStatus but asks the platform. The library
                // takes its arguments in the order type, terminalType, seid, not in the order of
                // this method's parameters.
                appIssuerStatus = manager.getCardAppInstall().getAppIssuerStatus4Platform(
                        type,
                        terminalType,
                        seid
                );
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取卡上应用发行状态出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }

            if (appIssuerStatus != null) {
                cardAppStatus.setStatus(appIssuerStatus.getId());
            } else {
                return 99;
            }

            return 0;
        }

        @Override
        public int getBufferLog(BufferLogInfo bufferLog) throws RemoteException {
            if (bufferLog == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取缓存日志时，日志信息载体为空");
                }
                return 9112;
            }
            // Returns the text buffered by the FMLog4Android created in onCreate. No manager call
            // is involved.
            bufferLog.log = fmLog.getBufferLog();
            return 0;
        }

        @Override
        public int getInfo(int paramGroup, int cardAppType, CardAppInfo cardAppInfo)
                throws RemoteException {
            // paramGroup is a bit mask: 1 for face and app number, 2 for balance, 4 for records, 8
            // for lock state, 0x10 for MOC, 0x20 for validity. Each set bit runs one library call,
            // in that order. The first BusinessException returns its code at once, leaving fields
            // from earlier bits filled and later ones untouched. Example: 0x05 fills cardFaceNo,
            // appNo and records; 0 returns 0 with nothing filled.
            if (cardAppInfo == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取交通卡信息，传入的消息载体对象为空");
                }
                return 9112;
            }
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取卡基本信息时，传入卡的类型无效");
                }
                return 9112;
            }

            /**
             * 获取卡面号
             */
            if ((paramGroup & 1) != 0) {
                try {
                    byte[] appNo = manager.getCardAppTrade().getAppNo(type);

                    // For the SH type the app number needs at least 8 bytes. Its first 4 bytes are
                    // skipped and the rest go to getFaceID4UID; for example, a 10-byte app number
                    // passes bytes 4 to 9. A shorter or null number gives an empty face number,
                    // but appNo is still stored below.
                    if (type == EnumCardAppType.CARD_APP_TYPE_SH) {
                        if (appNo != null && appNo.length >= 8) {
                            /**
                             * 跳过前4个字节
                             */
                            cardAppInfo.cardFaceNo = CardTools.getFaceID4UID(
                                    Arrays.copyOfRange(appNo, 4, appNo.length));
                        } else {
                            cardAppInfo.cardFaceNo = "";
                        }
                    } else {
                        cardAppInfo.cardFaceNo = CardTools.getFaceNo4uidByLnt(appNo);
                    }
                    /**
                     * 应用号
                     */
                    cardAppInfo.appNo = appNo;
                } catch (BusinessException e) {
                    if (fmLog != null) {
                        fmLog.warn(logTag, "获取交通卡卡面号异常:" + Util4Java.getExceptionInfo(e));
                    }
                    if (e.getErrorMsg() != null) {
                        return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                    } else {
                        return 99;
                    }
                }
            }

            /**
             * 获取卡上应用余额
             */
            if ((paramGroup & 2) != 0) {
                try {
                    // Balance is written straight from getBalance with no null or range handling
                    // here.
                    cardAppInfo.balance = manager.getCardAppTrade().getBalance(type);
                } catch (BusinessException e) {
                    if (fmLog != null) {
                        fmLog.warn(logTag, "获取交通卡余额出现异常:" + Util4Java.getExceptionInfo(e));
                    }
                    if (e.getErrorMsg() != null) {
                        return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                    } else {
                        return 99;
                    }
                }
            }

            /**
             * 交易记录转二进制编码数组
             */
            if ((paramGroup & 4) != 0) {
                try {
                    List<cn.com.melrevik.tsm.business.bean.CardAppRecord> records =
                            manager.getCardAppTrade().getCardAppRecords(type);
                    if (records != null) {
                        /**
                         * 将交易记录放入到POJO返回容器中
                         */
                        CardAppRecord[] remoteRecords = new CardAppRecord[records.size()];
                        // The remote array has the same length as the list. A null record leaves a
                        // null slot at its index instead of shifting later records. A record
                        // without a trade type keeps that field's default value.
                        for (int index = 0; index < records.size(); index++) {
                            cn.com.melrevik.tsm.business.bean.CardAppRecord cardAppRecord = records.get(index);
                            if (cardAppRecord != null) {
                                CardAppRecord remoteRecord = new CardAppRecord();
                                if (cardAppRecord.getTradeType() != null) {
                                    remoteRecord.tradeType = cardAppRecord.getTradeType().getId();
                                }
                                remoteRecord.tradeDate = cardAppRecord.getTradeDate();
                                remoteRecord.tradeTime = cardAppRecord.getTradeTime();
                                remoteRecord.amount = cardAppRecord.getAmount();
                                remoteRecord.balance = cardAppRecord.getBalance();
                                remoteRecords[index] = remoteRecord;
                            }
                        }
                        cardAppInfo.records = remoteRecords;

                    } else {
                        // A null record list is only logged. cardAppInfo.records is not assigned,
                        // and the method goes on to the remaining bits.
                        Log.e(logTag, "获取卡上应用交易记录失败");
                    }

                } catch (BusinessException e) {
                    if (fmLog != null) {
                        fmLog.warn(logTag, "获取交通卡交易记录出现异常:" + Util4Java.getExceptionInfo(e));
                    }
                    if (e.getErrorMsg() != null) {
                        return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                    } else {
                        return 99;
                    }
                }
            }

            /**
             * 获取卡上应用锁定状态
             */
            if ((paramGroup & 8) != 0) {
                try {
                    // Lock state is reported as 1 for locked and 0 otherwise.
                    if (manager.getCardAppTrade().isLock4Consume(type)) {
                        /**
                         * 锁定
                         */
                        cardAppInfo.appLock = 1;
                    } else {
                        cardAppInfo.appLock = 0;
                    }
                } catch (BusinessException e) {
                    if (fmLog != null) {
                        fmLog.warn(logTag, "获取交通卡锁定状态出现异常:" + Util4Java.getExceptionInfo(e));
                    }
                    if (e.getErrorMsg() != null) {
                        return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                    } else {
                        return 99;
                    }
                }
            }

            /**
             * 获取卡上应用的住建部认证码
             */
            if ((paramGroup & 0x10) != 0) {
                try {
                    cardAppInfo.moc = manager.getCardAppTrade().getMOC(type);
                } catch (BusinessException e) {
                    if (fmLog != null) {
                        fmLog.warn(logTag, "获取交通卡住建部认证码出现异常:" + Util4Java.getExceptionInfo(e));
                    }
                    if (e.getErrorMsg() != null) {
                        return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                    } else {
                        return 99;
                    }
                }
            }

            /**
             * 获取卡上应用的有效期
             */
            if ((paramGroup & 0x20) != 0) {
                try {
                    cardAppInfo.time4Validity = manager.getCardAppTrade().getTime4Validity(type);
                } catch (BusinessException e) {
                    if (fmLog != null) {
                        fmLog.warn(logTag, "获取交通卡有效期出现异常:" + Util4Java.getExceptionInfo(e));
                    }
                    if (e.getErrorMsg() != null) {
                        return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                    } else {
                        return 99;
                    }
                }
            }

            return 0;
        }

        @Override
        public int getInvoiceToken(byte[] orderNo, InvoiceToken invoiceEntity)
                throws RemoteException {
            if (invoiceEntity == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取订单发票申领凭证时，传入的消息载体对象为空");
                }
                return 9112;
            }
            if (orderNo == null || orderNo.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取订单发票申领凭证时，传入订单编号无效");
                }
                return 9112;
            }
            String token;
            try {
                token = manager.getCardAppTrade().getInvoiceToken(orderNo);
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单信息查询时:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
            // The token is assigned only after the library call returns without an exception, and
            // is stored as returned. A BusinessException leaves invoiceEntity unchanged.
            invoiceEntity.token = token;
            return 0;
        }

        @Override
        public int getIssueProcess(IssueProcess issueProcess)
                throws RemoteException {
            // Returns 0 without reading or filling issueProcess. Issue progress reaches clients
            // through the broadcasts sent by IssuerProcessHandler4Zte.
            return 0;
        }

        @Override
        public int login(String username, String password, LoginInfo loginInfo)
                throws RemoteException {

            if (username == null || username.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "用户登录时，用户名为空");
                }
                return 9112;
            }
            if (password == null || password.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "用户登录时，用户密码为空");
                }
                return 9112;
            }
            if (loginInfo == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "用户登录时，登录结果信息载体为空");
                }
                return 9112;
            }
            /**
             * 调用底层登录
             */
            cn.com.melrevik.tsm.business.bean.LoginInfo info;
            try {
                // The library LoginInfo supplies the failure count, result and user lock time that
                // are copied below. A null result gives 99.
                info = manager.getCardAppTrade().loginVer2(username, password);
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "用户登录异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }

            /**
             * 判断是否登录成功
             */
            if (info == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "用户登录时，LoginInfo为空");
                }
                return 99;
            }
            loginInfo.loginFailureCount = info.getFailureNum();
            loginInfo.loginResult = info.getResult();
            loginInfo.userLockTime = info.getUserLockTime();
            // 0 only means the call completed. Whether the login succeeded is carried in
            // loginResult.
            return 0;
        }

        @Override
        public int logout() throws RemoteException {
            try {
                // The library's int result is returned as is.
                return manager.getCardAppTrade().logout();
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "上海交通卡充值异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int modifyPassword(String oldPassword, String newPassword)
                throws RemoteException {
            if (oldPassword == null || oldPassword.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "用户修改密码时，旧密码为空");
                }
                return 9112;
            }
            if (newPassword == null || newPassword.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "用户修改密码时，新密码为空");
                }
                return 9112;
            }

            try {
                // Both passwords only need to be non-empty here. The library's int result is
                // returned directly.
                return manager.getCardAppTrade().modifyPassword(oldPassword, newPassword);
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "用户修改密码异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int moveApp(byte[] cardAppNo, int cardAppType, byte[] signData,
                           String terminalType, VoucherInfo voucherInfo)
                throws RemoteException {
            if (voucherInfo == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用迁移时，迁移认证码的载体对象为空");
                }
                return 9112;
            }
            if (cardAppNo == null || cardAppNo.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用迁移时，传入应用管理码无效");
                }
                return 9112;
            }
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用迁移时，传入的卡上应用类型无效");
                }
                return 9112;
            }
            if (signData == null || signData.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用迁移时，传入SE标识无效");
                }
                return 9112;
            }
            if (terminalType == null || terminalType.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用迁移时，传入终端型号无效");
                }
                return 9112;
            }
            try {
                // A non-empty token from the library is stored in voucherInfo and gives 0. A null
                // or empty token returns app_issuer_fail's id.
                byte[] token = manager.getCardAppInstall().moveApp(
                        cardAppNo,
                        type,
                        signData,
                        terminalType);
                if (token != null && token.length > 0) {
                    voucherInfo.token = token;
                    return 0;
                }
                return Integer.parseInt(
                        BusinessException.ErrorMessage.app_issuer_fail.getId());

            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用开启:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int openApp(byte[] cardAppNo, int cardAppType, byte[] signData,
                           String terminalType) throws RemoteException {
            if (cardAppNo == null || cardAppNo.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用开启时，传入应用管理码无效");
                }
                return 9112;
            }
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用开启时，传入的卡上应用类型无效");
                }
                return 9112;
            }
            if (signData == null || signData.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用开启时，传入SE标识无效");
                }
                return 9112;
            }
            if (terminalType == null || terminalType.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用开启时，传入终端型号无效");
                }
                return 9112;
            }
            // Makes the same call as closeApp but with APP_UNLOCK, and follows the same rules for
            // a false result and for exceptions.
            try {
                /**
                 * 执行应用开启
                 */
                if (manager.getCardAppInstall().setAppVer2(
                        cardAppNo,
                        type,
                        signData,
                        terminalType,
                        EnumAppManageOperateType.APP_UNLOCK)) {
                    return 0;
                }

                return Integer.parseInt(
                        BusinessException.ErrorMessage.app_issuer_fail.getId());

            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "应用开启:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int queryActivities(int cardAppType, List<NfcosActivity> activityInfoList) {
            if (activityInfoList == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "活动信息查询时，传入的消息载体对象为空");
                }
                return 9112;
            }
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "活动信息查询时，传入卡的类型无效");
                }
                return 9112;
            }
            try {
                // Results are appended to the caller's list without clearing it first, so reusing
                // one list across calls accumulates entries. An empty result returns 0 with
                // nothing added; a null result returns 99.
                List<Activity> activities = manager.getCardAppTrade().queryActivities(type);
                if (activities != null) {
                    for (Activity activityInfo : activities) {
                        NfcosActivity remoteActivityInfo = new NfcosActivity();
                        /**
                         * 转换为远程返回对象
                         */
                        activityClone(remoteActivityInfo, activityInfo);
                        /**
                         * 将活动列表放入到返回容器中
                         */
                        activityInfoList.add(remoteActivityInfo);
                    }
                } else {
                    if (fmLog != null) {
                        fmLog.warn(logTag, "活动信息查询时，查询结果为空");
                    }
                    return 99;
                }

                return 0;
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "活动信息查询时出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int queryBusinessOrder(byte[] orderNo, NfcosBusinessOrder orderInfo)
                throws RemoteException {
            if (orderInfo == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "业务订单详细信息查询时，传入的消息载体对象为空");
                }
                return 9112;
            }

            /**
             * 订单查询
             */
            BusinessOrder businessOrder;
            try {
                businessOrder = manager.getCardAppTrade().queryBusinessOrder(
                        orderNo);
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "业务订单详细信息查询时:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
            // Fields are copied inline rather than through businessOrderClone, and seid,
            // deviceModel and mainOrder are not set. The null-to-unknown fallbacks and the
            // face-number rule match businessOrderClone.
            if (businessOrder == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "业务订单详细信息查询时，返回结果为空");
                }
                return 99;
            }

            /**
             * 交易日期
             */
            orderInfo.tradeDate = businessOrder.getTradeDate();
            /**
             * 交易时间
             */
            orderInfo.tradeTime = businessOrder.getTradeTime();
            /**
             * 订单编号
             */
            orderInfo.order = businessOrder.getOrder();
            /**
             * 订单金额
             */
            orderInfo.amount = businessOrder.getAmount();
            /**
             * 交易状态
             */
            if (businessOrder.getTradeState() == null) {
                orderInfo.tradeState = EnumOrderStatus.unknown.getId();
            } else {
                orderInfo.tradeState = businessOrder.getTradeState().getId();
            }
            /**
             * 判断是否有卡号
             */
            if (businessOrder.getCardAppType() == EnumCardAppType.CARD_APP_TYPE_SH) {
                if (businessOrder.getCardNo() != null
                        && businessOrder.getCardNo().length >= 4) {
                    orderInfo.faceNo = CardTools.getFaceID4UID(businessOrder.getCardNo());
                } else {
                    orderInfo.faceNo = "";
                }
            } else {
                orderInfo.faceNo = CardTools.getFaceNo4uidByLnt(businessOrder.getCardNo());
            }
            /**
             * 发票状态
             */
            orderInfo.invoiceStatus = businessOrder.getInvoiceStatus();
            /**
             * 判断是否交易记录的出入类型类型
             */
            if (businessOrder.getCardIoType() == null) {
                orderInfo.cardIoType = EnumCardIoType.CARD_IO_UNKNOW.getId();
            } else {
                orderInfo.cardIoType = businessOrder.getCardIoType().getId();
            }
            /**
             * 判断是否是业务订单类型
             */
            if (businessOrder.getBusinessOrderType() == null) {
                orderInfo.businessOrderType = EnumBusinessOrderType.UNKNOW.getId();
            } else {
                orderInfo.businessOrderType = businessOrder
                        .getBusinessOrderType().getId();
            }

            return 0;
        }

        @Override
        public int queryBusinessOrders(final int pageNo, final int pageSize, final int cardAppType,
                                       final int[] orderStatus,
                                       final int businessType,
                                       byte[] options,
                                       final List<NfcosBusinessOrder> orderInfoList) {
            if (orderInfoList == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "业务订单信息查询时，传入的信息载体对象为空");
                }
                return 9112;
            }
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "业务订单查询时，传入卡的类型无效");
                }
                return 9112;
            }
            /**
             * 转换订单状态为对象数组
             */
            List<EnumOrderStatus> orderStatusList = null;
            // Status ids are mapped one by one, and ids with no EnumOrderStatus are dropped. A
            // null or empty array leaves the list null. A non-empty array made only of unmapped
            // ids gives an empty list, not null.
            if (orderStatus != null && orderStatus.length > 0) {
                orderStatusList = new ArrayList<EnumOrderStatus>();
                for (int status : orderStatus) {
                    EnumOrderStatus itemStatus = EnumOrderStatus.getOrderStatus4ID(status);
                    if (itemStatus != null) {
                        orderStatusList.add(itemStatus);
                    }
                }
            }
            /**
             * 转换业务订单类型
             */
            EnumBusinessOrderType businessOrderType = EnumBusinessOrderType.instance(businessType);
            // businessType must map to an EnumBusinessOrderType. Unlike in the status filter, an
            // unmapped value here rejects the whole call with 9112.
            if (businessOrderType == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "业务订单查询时，传入业务订单类型无效");
                }
                return 9112;
            }

            // Zero is allowed for both page number and page size; only negative values are
            // refused.
            if (pageNo < 0 || pageSize < 0) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "业务订单信息查询时，传入查询范围无效");
                }
                return 9112;
            }
            /**
             * 执行查询
             */
            List<BusinessOrder> businessOrders;
            try {
                businessOrders = manager.getCardAppTrade().queryBusinessOrdersVer4(
                        pageNo,
                        pageSize,
                        type,
                        businessOrderType,
                        orderStatusList,
                        options
                );
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单信息查询时出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
            if (businessOrders == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "业务订单信息查询时，查询结果为空");
                }
                return 99;
            }

            // Null orders are skipped, and the rest are converted and appended to the caller's
            // list, which is not cleared first.
            for (BusinessOrder businessOrder : businessOrders) {
                if (businessOrder != null) {
                    NfcosBusinessOrder orderInfo = new NfcosBusinessOrder();
                    this.businessOrderClone(orderInfo, businessOrder);
                    /**
                     * 将业务订单对象放入到返回容器中
                     */
                    orderInfoList.add(orderInfo);
                }
            }

            return 0;
        }

        @Override
        public int queryMainOrder(byte[] orderNo, NfcosMainOrder orderInfo) {
            if (orderInfo == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "主订单详细信息查询时，传入的消息载体对象为空");
                }
                return 9112;
            }
            if (orderNo == null || orderNo.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "主订单详细信息查询时，传入订单编号无效");
                }
                return 9112;
            }

            /**
             * 执行查询
             */
            MainOrder mainOrder;
            try {
                // Looks up a single order by its number. The copy goes through mainOrderClone, so
                // the nested business and pay orders come along.
                mainOrder = manager.getCardAppTrade().queryMainOrder(orderNo);
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "主订单详细信息查询时出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }

            if (mainOrder == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "主订单详细信息查询时，查询结果为空");
                }
                return 99;
            }

            /**
             * 转换为远程返回对象
             */
            mainOrderClone(orderInfo, mainOrder);

            return 0;
        }

        @Override
        public int queryMainOrders(int pageNo, int pageSize, int cardAppType,
                                   int[] orderStatus, List<NfcosMainOrder> orderInfoList)
                throws RemoteException {
            if (orderInfoList == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单信息查询时，传入的消息载体对象为空");
                }
                return 9112;
            }
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "主订单查询时，传入卡的类型无效");
                }
                return 9112;
            }
            // The page range is checked before the statuses are converted here. The library call
            // takes the statuses before the card type.
            if (pageNo < 0 || pageSize < 0) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "主订单查询时，传入查询范围无效");
                }
                return 9112;
            }

            /**
             * 转换订单状态为对象数组
             */
            List<EnumOrderStatus> orderStatusList = null;
            if (orderStatus != null && orderStatus.length > 0) {
                orderStatusList = new ArrayList<EnumOrderStatus>();
                for (int status : orderStatus) {
                    EnumOrderStatus itemStatus = EnumOrderStatus.getOrderStatus4ID(status);
                    if (itemStatus != null) {
                        orderStatusList.add(itemStatus);
                    }
                }
            }

            /**
             * 执行查询
             */
            List<MainOrder> orderInfoObjList;
            try {
                orderInfoObjList = manager.getCardAppTrade().queryMainOrdersVer4(
                        pageNo,
                        pageSize,
                        orderStatusList,
                        type);
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单信息查询时出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }

            if (orderInfoObjList == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "订单信息查询时，查询结果为空");
                }
                return 99;
            }

            /**
             * 创建订单对象列表
             */
            for (MainOrder orderInfoObj : orderInfoObjList) {
                /**
                 * 转换为远程返回对象
                 */
                NfcosMainOrder remoteOrderInfo = new NfcosMainOrder();
                // Each MainOrder becomes a new NfcosMainOrder appended to the caller's list, which
                // is not cleared first.
                mainOrderClone(remoteOrderInfo, orderInfoObj);
                /**
                 * 将订单对象放入到返回容器中
                 */
                orderInfoList.add(remoteOrderInfo);
            }

            return 0;
        }

        @Override
        public int queryPayOrder(byte[] orderNo, NfcosPayOrder payOrder) {
            if (payOrder == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "支付订单详细信息查询时，传入的消息载体对象为空");
                }
                return 9112;
            }
            if (orderNo == null || orderNo.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "支付订单详细信息查询时，传入订单编号无效");
                }
                return 9112;
            }

            /**
             * 执行查询
             */
            cn.com.melrevik.tsm.business.bean.PayOrder payOrder2;
            try {
                payOrder2 = manager.getCardAppTrade().queryPayOrder(orderNo);
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "主订单详细信息查询时出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }

            if (payOrder2 == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "支付订单详细信息查询时，查询结果为空");
                }
                return 99;
            }
            // Copies through payOrderClone, the same conversion used for pay orders nested in a
            // main order.
            payOrderClone(payOrder, payOrder2);

            return 0;
        }

        @Override
        public int queryPreDeposit(int cardAppType, PreDepositInfo predepositInfo)
                throws RemoteException {
            if (predepositInfo == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "预置金信息查询时，传入的消息载体对象为空");
                }
                return 9112;
            }
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "预置金信息查询时，传入卡的类型无效");
                }
                return 9112;
            }
            /**
             * 调用底层接口执行查询
             */
            cn.com.melrevik.tsm.business.bean.PreDepositInfo preDespositInfo;
            try {
                preDespositInfo = manager.getCardAppTrade().queryPreDeposit(type);
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "预置金信息查询出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }

            if (preDespositInfo == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "预置金信息查询时，查询结果为空");
                }
                return 99;
            }

            // Only total and balance are copied; the balance field is named blance on both the
            // library and remote sides.
            predepositInfo.total = preDespositInfo.getTotal();
            predepositInfo.blance = preDespositInfo.getBlance();

            return 0;
        }

        @Override
        public int queryPromotionMessage(List<NfcosPromotionMessage> promotionInfoList)
                throws RemoteException {
            if (promotionInfoList == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "营销信息查询时，传入的消息载体对象为空");
                }
                return 9112;
            }
            try {
                // Null messages are skipped, and title, description and code are appended to the
                // caller's list. A null list from the library still returns 0, whereas
                // queryActivities returns 99 in that case.
                List<PromotionMessage> promotionMessages = manager.getBusinessExtend().queryPromotionMessage();
                if (promotionMessages != null) {
                    /**
                     * 活动列表转数组
                     */
                    for (PromotionMessage promotionMessage : promotionMessages) {
                        if (promotionMessage != null) {
                            NfcosPromotionMessage remotePromotionInfo = new NfcosPromotionMessage();
                            remotePromotionInfo.title = promotionMessage.getTitle();
                            remotePromotionInfo.description = promotionMessage.getDescription();
                            remotePromotionInfo.code = promotionMessage.getCode();
                            promotionInfoList.add(remotePromotionInfo);
                        }
                    }
                } else {
                    fmLog.warn(logTag, "营销信息查询是，该用户没有对应的营销信息");
                }

                return 0;
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "营销信息查询出现异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        public int queryVersion(VersionInfo versionInfo)
                throws RemoteException {
            if (versionInfo == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取最新终端应用版本时，获取结果载体为空");
                }
                return 9112;
            }
            /**
             * 调用底层接口查询
             */
            cn.com.melrevik.tsm.business.bean.VersionInfo info;
            try {
                // The library's VersionInfo supplies the version, update flag and URL copied
                // below. A null result gives 99.
                info = manager.getCardAppTrade().queryVersion();
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取最新终端应用版本异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }

            if (info == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取最新终端应用版本时，VersionInfo为空");
                }
                return 99;
            }

            versionInfo.version = info.getViersion();
            versionInfo.isUpdate = info.isUpdate();
            versionInfo.url = info.getUrl();

            return 0;
        }

        @Override
        public int recharge(byte[] orderNo, byte[] mac) throws RemoteException {
            if (orderNo == null || orderNo.length < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "上海交通卡充值时，订单编号为空");
                }
                return 9112;
            }

            boolean result;
            try {
                // Only orderNo is checked; mac goes to remoteRecharge as given. The boolean result
                // maps true to 0 and false to 99.
                result = manager.getCardAppTrade().remoteRecharge(orderNo, mac);
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "用户修改密码异常:" + Util4Java.getExceptionInfo(e));
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }

            if (result) {
                return 0;
            } else {
                return 99;
            }
        }

        /**
         * 注册用户
         */
        @Override
        public int register(UserInfo info) throws RemoteException {
            if (info == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "用户注册时，用户信息为空");
                }
                return 9112;
            }
            if (info.username == null || info.username.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "用户注册时，用户名无效");
                }
                return 9112;
            }
            if (info.password == null || info.password.length() < 1) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "用户注册时，用户密码无效");
                }
                return 9112;
            }
            /**
             * 调用底层注册
             */
            cn.com.melrevik.tsm.business.bean.UserInfo userInfo = new cn.com.melrevik.tsm.business.bean.UserInfo();
            // The caller's name and password are copied into a new library UserInfo with the user
            // type fixed at 2. The library's int result is returned as the status.
            userInfo.setUserName(info.username);
            userInfo.setPassword(info.password);
            /**
             * 指定用户类型
             */
            userInfo.setUserType(2);

            try {
                return manager.getCardAppTrade().registerVer2(userInfo);
            } catch (BusinessException e) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "获取上海公交卡发行状态试，状态装载对象为空");
                }
                if (e.getErrorMsg() != null) {
                    return Integer.valueOf(errorCodeHandler.getCode(e.getErrorMsg().getId()));
                } else {
                    return 99;
                }
            }
        }

        @Override
        public int switchMode2NFC(Tag nfcTag) throws RemoteException {
            if (fmLog != null)
                fmLog.debug(logTag, "switch Mode 2 NFC....");
            /**
             * 标记为NFC句柄
             */
            handlerType = 1;
            /**
             * 生成NFC的接口处理类
             */
            NFCApduHandler nfcApduHandler = new NFCApduHandler();
            // Each call builds a new NFCApduHandler for the given tag. If setTag refuses the tag,
            // the call returns 9110 before the handler is attached, so the manager keeps its
            // previous APDU handler; handlerType has already been set to 1 by then.
            if (!nfcApduHandler.setTag(nfcTag)) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "以NFC访问卡上应用时, APDU处理器设置TAG失败");
                }
                return 9110;
            }
            /**
             * 附加接口
             */
            manager.setApduHandler(nfcApduHandler);

            return 0;
        }

        @Override
        public int switchMode2OMA(final int channleId, int cardAppType)
                throws RemoteException {
            // Attaches an OpenMobile APDU handler for the AID that matches the requested card
            // type. A single handler is reused across calls.
            if (fmLog != null)
                fmLog.debug(logTag, "switch Mode 2 OMA....");

            /**
             * 转换为卡类型
             */
            EnumCardAppType type = EnumCardAppType.instance(cardAppType);
            if (type == null) {
                if (fmLog != null) {
                    fmLog.warn(logTag, "切换到OpenMobile时，传入的卡上应用类型无效");
                }
                return 9112;
            }
            /**
             * 判断是哪一类卡
             */
            byte[] appAid = null;
            // The SH type uses STPC_AID, and every other type uses LINGNAN_PASS_AID.
            if (type == EnumCardAppType.CARD_APP_TYPE_SH) {
                /**
                 * 上海公交卡的AID
                 */
                appAid = STPC_AID;
            } else {
                /**
                 * 岭南的AID
                 */
                appAid = LINGNAN_PASS_AID;
            }
            // The handler is created once, with the SEService, this service, and the AID and
            // channel id of the first call. Later calls reuse it, so their channleId is not
            // applied.
            if (openMobileApduHandler == null) {
                openMobileApduHandler =
                        new OpenMobileApduHandler(
                                seService, NfcosService4Huawei.this, appAid, channleId);
            }
            /**
             * 判断当前是否已是OpenMobile句柄
             * 不是则表明是初始化或从NFC切换
             */
            if (handlerType != 0) {
                // Coming from the initial state or from NFC, the type is switched to OMA and the
                // AID comparison is skipped, so the handler keeps the AID it already had.
                handlerType = 0;
            } else if (openMobileApduHandler != null) {
                /**
                 * AID比较
                 */
                if (Arrays.equals(appAid, openMobileApduHandler.getLastOpenAid())) {
                    // When already in OMA with the same AID, the call returns 0 at once, without
                    // waiting on the service or re-attaching the handler. A different AID is set
                    // on the handler and the call continues.
                    fmLog.debug(logTag, "aid is same,not change");
                    return 0;
                } else {
                    fmLog.debug(logTag, "aid is not same " + "LastOpenAid:" +
                            FM_Bytes.bytesToHexString(openMobileApduHandler.getLastOpenAid()) + "  aid:" + FM_Bytes.bytesToHexString(appAid));
                    openMobileApduHandler.setAid(appAid);
                }
            } else {
                fmLog.debug(logTag, "openMobileApduHandler is null");
            }

            // Blocks, polling every 100 ms, until the SEService callback has set openMobileIsRun.
            // Only then is the handler attached to the manager.
            while (!openMobileIsRun) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            /**
             * 标记为openMobile句柄
             * 配置appAID
             */
            manager.setApduHandler(openMobileApduHandler);
            if (fmLog != null) {
                fmLog.debug(logTag, "切换到OMA");
            }

            return 0;
        }

    }

    /**
     * 发送广播
     *
     * @param parameter
     */
    public void sendBroadCast(BroadCastParameter parameter) {
        /**
         * 定义意图对象传递参数与过滤标准
         */
        Intent intent = new Intent(broadcastActionName);
        /**
         * 指定发送对象
         */
        intent.putExtra(messageKey, parameter);
        // The broadcast carries the parameter under messageKey on broadcastActionName, and only
        // receivers holding boradcastPermission get it.
        sendBroadcast(intent, boradcastPermission);
    }

    /**
     * 发卡过程监听器
     */
    public class IssuerProcessHandler4Zte implements IssuerProcessHandler {

        @Override
        public void handle(EnumIssueProcess issuerProcess) {
            // Called by the library for each issue-process step once registered in onCreate. It
            // wraps the step id with the ISSUER_PROCESS type and broadcasts it, which is how
            // clients follow an issue in progress.
            BroadCastParameter parameter = new BroadCastParameter();
            parameter.broadcastType = BroadCastType.ISSUER_PROCESS.getId();
            parameter.process = issuerProcess.getId();
            sendBroadCast(parameter);
        }

    }
}
