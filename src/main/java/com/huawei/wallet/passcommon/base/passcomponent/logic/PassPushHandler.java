/*
 * Base for processing one pass push message. newInstance picks a subclass from the push's type
 * string ("insert", "update" or "delete") and calls init, which copies the push fields that
 * subclasses read. handle then runs a fixed pipeline: relationship passes and unsupported pushes
 * count as successful without further work; otherwise typeHandle does the work, and afterHandle
 * runs only if that succeeded. Subclasses share state through the public fields, so init must run
 * before handle, which dereferences pushInfo.
 */
package com.huawei.wallet.passcommon.base.passcomponent.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassAddResultInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;

public abstract class PassPushHandler {

    public static final String TAG = "PassPushHandler";

    public PassPushInfo pushInfo;
    public Context context;
    public PassAddResultInfo result;

    public String handlerTag;
    public String passType;
    public String passId;
    public String passTypeGroup;
    public String serialNumber;
    public String type;

    /**
     * getHandlerName runs here, before init, so it must not depend on push fields; each subclass
     * shown returns a constant.
     */
    public PassPushHandler() {
        handlerTag = getHandlerName();
        // A ready result object lets the early-return paths in handle mark success without calling
        // typeHandle.
        result = new PassAddResultInfo();
    }

    public abstract PassAddResultInfo typeHandle();

    public abstract void afterHandle();

    public abstract boolean isSupport();

    public abstract String getHandlerName();

    public PassAddResultInfo handle() {
        LogC.info(getHandlerName(), "PassPushHandler handle with passType = " + passType + " serialNum " + PassUtil.maskMiddle(serialNumber));
        // 关联关系卡片无需处理，直接视为成功
        if (TextUtils.equals(pushInfo.getPassTypeIdentifier(), "hwpass.aid.pass.relationship")) {
            LogC.info(handlerTag, "handle for type = " + type +" success for special type");
            result.setUpdatePassDataSuccess(true);
            return result;
        }

        // A declined push is still reported as successful, so callers treat skipped pushes the
        // same as handled ones.
        if (!isSupport()) {
            LogC.info(handlerTag, "handle for type = " + type + " not support");
            result.setUpdatePassDataSuccess(true);
            return result;
        }

        LogC.info(getHandlerName(), "PassPushHandler start typeHandle");
        // The returned object replaces the field, so afterHandle implementations see this outcome
        // through result.
        result = typeHandle();
        LogC.info(getHandlerName(), "PassPushHandler result = " + result.isUpdatePassDataSuccess());
        if (!result.isUpdatePassDataSuccess()) {
            return result;
        }

        LogC.info(getHandlerName(), "PassPushHandler start afterHandle");
        afterHandle();
        return result;
    }

    public void init(Context context, PassPushInfo pushInfo) {
        this.context = context;
        this.pushInfo = pushInfo;

        type = pushInfo.getType();
        passType = pushInfo.getPassTypeIdentifier();
        // The group is looked up from the pass type; the insert handler's isSupport relies on it.
        passTypeGroup = PassCardInfoUtil.getPassTypeGroup(this.context, passType);
        serialNumber = pushInfo.getSerialNumber();
        LogC.info(TAG, "PassPushHandler init with passType = " + passType + " type = " + type);
    }

    public static PassPushHandler newInstance(Context context, PassPushInfo pushInfo) {
        if (pushInfo == null) {
            LogC.info(TAG, "newInstance return PassPushInfo null");
            return null;
        }
        
        PassPushHandler handler = null;
        String type = pushInfo.getType();

        if (TextUtils.equals("insert", type)) {
            handler = new PassPushInsertHandler();
        } else if (TextUtils.equals("update", type)) {
            handler = new PassPushUpdateHandler();
        } else if (TextUtils.equals("delete", type)) {
            handler = new PassPushDeleteHandler();
        }

        // A push type outside the three known values, for example "modify", leaves handler null,
        // and null is returned without init.
        if (handler != null) {
            handler.init(context, pushInfo);
        }

        LogC.info(TAG, "newInstance return " + (handler != null));
        return handler;
    }
}
