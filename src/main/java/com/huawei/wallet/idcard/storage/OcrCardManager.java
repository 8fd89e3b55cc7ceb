package com.huawei.wallet.idcard.storage;

import android.content.Context;

import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;

import java.util.Arrays;
import java.util.List;

/**
 * The identity documents stored as passes after being scanned (passport, driver and driving
 * licences, Hong Kong and Macao pass).
 */
public final class OcrCardManager {
    private static final List<String> OCR_PASS_TYPES = Arrays.asList("hwpass.com.huawei.pass.passport",
            "hwpass.com.huawei.pass.driver", "hwpass.com.huawei.pass.driving", "hwpass.com.huawei.pass.hkandmacao");

    private static volatile OcrCardManager instance;

    private final Context context;

    private OcrCardManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static OcrCardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OcrCardManager.class) {
                if (instance == null) {
                    instance = new OcrCardManager(context);
                }
            }
        }
        return instance;
    }

    /** Whether a scanned document with this pass id is stored. */
    public boolean hasCard(String cardId) {
        if (cardId == null) {
            return false;
        }
        PassOperateManager manager = PassOperateManager.getInstance(context);
        for (String passType : OCR_PASS_TYPES) {
            List<PassDBInfo> passes = manager.queryPassMainTableSimple("passTypeIdentifier", passType);
            if (passes == null) {
                continue;
            }
            for (PassDBInfo pass : passes) {
                if (cardId.equals(pass.getOrganizationPassId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
