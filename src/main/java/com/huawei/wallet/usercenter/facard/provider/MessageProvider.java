/*
 * Answers call() requests for a single message, serialised with Gson into the "result" key of a
 * Bundle. call() refuses (returns null) unless the agreement is accepted, an account is logged in
 * and this app is not on the app-lock list. It then creates messageManager if needed and
 * dispatches to getLatestMsg or getAllMessage, passing its arg as the filter mode. getAllMessage
 * prefers a vanishing message from MessageAutoMissManager and falls back to the database.
 * getLatestMsg scans recent database records. query, insert, update and getType return fixed
 * values, and delete throws UnsupportedOperationException.
 */
package com.huawei.wallet.usercenter.facard.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.newmessage.db.NewMessageCenterDBInfo;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataField;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataInfo;
import com.huawei.wallet.newmessage.util.NewMessageCenterUtil;
import com.huawei.wallet.newmessage.util.TimeUtil;
import com.huawei.wallet.usercenter.main.home.message.MessageAutoMissManager;
import com.huawei.wallet.util.LicenseCommonUtil;

import java.util.List;

public class MessageProvider extends ContentProvider {

    public static final String AUTHORITY = "com.huawei.wallet.message";

    public static final String MESSAGE_PATH = "message";

    public static final int MATCH_MESSAGE = 0;

    /**
     * 商旅消息商户ID
     */
    public static final String TOURMET_MERCHANT_ID = "walletmsg.itravel.tourmet";

    public static final String TAG = "MessageProvider";

    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Created lazily in call() before either handler runs, so getAllMessage and getLatestMsg
     * expect call() to have set it first.
     */
    public NewMessageManager messageManager = null;

    // 消息URI匹配
    static {
        URI_MATCHER.addURI(AUTHORITY, MESSAGE_PATH, MATCH_MESSAGE);
    }

    /**
     * call() passes its arg here as method: "all" keeps every card style, while any other value,
     * null included, skips trendTravel entries. Returns null when neither the vanishing list nor
     * the database fallback yields a bean.
     */
    public Bundle getAllMessage(String method, Bundle extras) {
        MessageAutoMissManager messageAutoMissManager = new MessageAutoMissManager(getContext());
        List<NewMessageCenterDBInfo> autoMissMessageList = messageAutoMissManager.queryVanishMessageData();
        MessageBean messageBean = null;
        if (!ListUtils.isEmpty(autoMissMessageList)) {
            NewMessageDataInfo newMessageDataInfo = null;
            // Example: vanishing list [trendTravel, coupon] with method null skips the first entry
            // and converts the coupon entry; with "all" the trendTravel entry is taken. If every
            // entry is trendTravel, newMessageDataInfo stays null and is still passed to
            // toMessageBean.
            if (!TextUtils.equals(method, "all")) {
                for (NewMessageCenterDBInfo newMessageCenterDBInfo : autoMissMessageList) {
                    // 过滤掉trendTravel卡片样式
                    if ("trendTravel".equalsIgnoreCase(newMessageCenterDBInfo.getCardStyleId())) {
                        continue;
                    } else {
                        newMessageDataInfo = NewMessageCenterUtil.dbInfoToMessageDataInfo(newMessageCenterDBInfo);
                        break;
                    }
                }
            } else {
                newMessageDataInfo = NewMessageCenterUtil.dbInfoToMessageDataInfo(
                        autoMissMessageList.get(0));
            }

            // A non-null bean from the vanishing list wins; the database path below runs only when
            // this bean is null or the list was empty.
            messageBean = NewMessageCenterUtil.toMessageBean(newMessageDataInfo);
        }

        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        if (messageBean != null) {
            bundle.putString("result", gson.toJson(messageBean));
        } else {
            // Fallback filters on status "0" and msgStyle "0" and uses only the first record
            // returned.
            List<NewMessageDataInfo> listResult = messageManager.queryNewMessageDataInfos(
                    new String[]{"status", "msgStyle"}, new
                            String[]{"0", String.valueOf(0)}
                    , 0, 1);
            if (ListUtils.isEmpty(listResult)) {
                // Null, not an empty Bundle, is what callers get when there is no message.
                return null;
            }

            MessageBean bean = NewMessageCenterUtil.toMessageBean(listResult.get(0));
            if (bean != null) {
                bundle.putString("result", gson.toJson(bean));
            } else {
                return null;
            }
        }
        return bundle;
    }

    /**
     * Takes the first qualifying record, in returned order, from queryNewMessageDataInfos(null,
     * null, 0, 10). Style 0 qualifies with status 0. Any other style needs status 3, must pass the
     * trendTravel/tourmet filter, needs a non-null msgInfo, and its display date must satisfy
     * TimeUtil.isBeforeServerTime.
     */
    public Bundle getLatestMsg(String method, Bundle extras) {

        LogC.info(TAG, "getLatestMsg: start");

        // 从数据库中获取最新消息
        List<NewMessageDataInfo> queryDBResult = messageManager.queryNewMessageDataInfos(null, null, 0, 10);
        LogC.info(TAG, "getLatestMsg: queryDBResult " + queryDBResult.size());

        MessageBean messageBean = null;

        for (NewMessageDataInfo dbResult : queryDBResult) {
            if (dbResult.getMsgStyle() == 0) {
                // Status is compared as text, so a status of 0 becomes "0" and matches.
                if (TextUtils.equals(String.valueOf(dbResult.getStatus()), "0")) {
                    messageBean = NewMessageCenterUtil.toMessageBean(dbResult);
                    break;
                }
            } else {
                // Unless method is "all", records whose card style is trendTravel (any case) or
                // whose merchant is TOURMET_MERCHANT_ID are skipped. Example: style 1, status 3,
                // tourmet merchant is skipped for "latest" but considered for "all".
                if (TextUtils.equals(String.valueOf(dbResult.getStatus()), "3") && (
                        TextUtils.equals(method, "all") || !("trendTravel".equalsIgnoreCase(dbResult.getCardStyleId()) ||
                                TextUtils.equals(dbResult.getMerchantId(), TOURMET_MERCHANT_ID)))) {
                    NewMessageDataField newMessageDataField = dbResult.getMsgInfo();
                    if (newMessageDataField == null) {
                        // A record without msgInfo is passed over and the scan continues with the
                        // next one.
                        continue;
                    }
                    if (TimeUtil.isBeforeServerTime(newMessageDataField.getDisplayDate())) {
                        messageBean = NewMessageCenterUtil.toMessageBean(dbResult);
                        break;
                    }
                }
            }
        }
        if (messageBean == null) {
            LogC.info(TAG, "getLatestMsg: messageBean == null");
            return null;
        }

        LogC.info(TAG, "getLatestMsg type:" + messageBean.getMsgStyle());

        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        bundle.putString("result", gson.toJson(messageBean));
        return bundle;
    }

    /**
     * Reads app_lock_func_status from secure settings; any value other than 1, including the
     * default 0 when unset, means no lock. Otherwise checks whether this package name is an entry
     * in the semicolon-separated app_lock_list.
     */
    public final boolean isAppLockEnabled() {
        int status = Settings.Secure.getInt(getContext().getContentResolver(), "app_lock_func_status", 0);
        if (status != 1) {
            return false;
        }
        String applockList = Settings.Secure.getString(getContext().getContentResolver(), "app_lock_list");
        // The added trailing ";" lets the last entry match. Example: list "com.a;com.b" and name
        // "com.b" gives "com.a;com.b;", which contains "com.b;". Requiring the ";" after the name
        // stops "com.a" from matching "com.a.b".
        applockList = applockList + ";";
        String name = getContext().getPackageName();

        return applockList.contains(name + ";");
    }

    @Nullable @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Checks run in order: agreement, login, manager creation, app lock. Any refusal returns
        // null, the same result as an unknown method.
        if (!LicenseCommonUtil.isAcceptAgreementForProvider(getContext())) {
            LogC.info(TAG, "call: isAcceptAgreement false");
            return null;
        }
        if (!AccountManager.getInstance().isAccountLogin(getContext())) {
            LogC.info(TAG, "query: hasLoginHWAccount false");
            return null;
        }
        if (messageManager == null) {
            messageManager = new NewMessageManager(getContext());
        }
        if (isAppLockEnabled()) {
            return null;
        } else {
            LogC.info(TAG, "call: method ");
            // Method names are case-sensitive; the caller's arg becomes the handlers' filter mode.
            if (TextUtils.equals(method, "getLatestMsg")) {
                return getLatestMsg(arg, extras);
            } else if (TextUtils.equals(method, "getAllMessage")) {
                return getAllMessage(arg, extras);
            } else {
                LogC.info(TAG, "call: NoSuchMethod");
            }
        }
        return null;

    }

    /**
     * 查询数据，这是ContentProvider 对外提供访问数据的接口
     *
     * @param uri           uri
     * @param projection    projection
     * @param selection     selection
     * @param selectionArgs selectionArgs
     * @param sortOrder     sortOrder
     * @return return 查询结果
     */
    @Nullable @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    /**
     * 删除数据，这是ContentProvider 对外提供访问数据的接口
     *
     * @param uri           uri
     * @param selection     selection
     * @param selectionArgs selectionArgs
     * @return int 删除结果
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * 获取 MIME 类型
     *
     * @param uri uri
     * @return MIME 类型
     */
    @Override
    public String getType(Uri uri) {
        return "";
    }

    /**
     * 插入数据，这是ContentProvider 对外提供访问数据的接口
     *
     * @param uri    uri
     * @param values values
     * @return 插入结果
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.parse("");
    }

    /**
     * 初始化 ContentProvider
     *
     * @return 初始化结果
     */
    @Override
    public boolean onCreate() {
        // Initialises BaseCommonContext with the provider context; returning true reports that the
        // provider loaded.
        BaseCommonContext.getInstance().init(getContext());
        return true;
    }

    /**
     * 更新修改数据，这是ContentProvider 对外提供访问数据的接口
     *
     * @param uri           uri
     * @param values        values
     * @param selection     selection
     * @param selectionArgs selectionArgs
     * @return 更新结果
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
}
