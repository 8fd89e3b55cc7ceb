/*
 * Runnable run on a worker thread that turns each pass type id into its pass type group and
 * subscribes for those groups' pass data, with results going to the given callback. Ids with no
 * stored info or an empty group are logged and skipped. A null or empty id list is logged as well.
 */
package com.huawei.wallet.electroniccard.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class QueryOCRPassDataRunnable implements Runnable {

    private Context mContext;

    private List<String> mPassTypeIdList;

    private IPassDataCallback mCallback;

    public QueryOCRPassDataRunnable(Context mContext, List<String> mPassTypeIdList, IPassDataCallback mCallback) {
        this.mContext = mContext;
        this.mPassTypeIdList = mPassTypeIdList;
        this.mCallback = mCallback;
    }

    @Override
    public void run() {
        queryElectronicCard();
    }

    private void queryElectronicCard() {
        LogC.i("IDCard:QueryOCRPassDataRunnable", "queryElectronicCard ", false);
        // Groups are added in id order; two ids that share a group add it twice.
        List<String> passTypeGroups = new ArrayList<>();
        if (mPassTypeIdList != null && mPassTypeIdList.size() != 0) {
            for (String passTypeId : mPassTypeIdList) {
                String passTypeGroup = resolvePassTypeGroup(passTypeId);
                if (TextUtils.isEmpty(passTypeGroup)) {
                    LogC.i("IDCard:QueryOCRPassDataRunnable", " queryElectronicCard passTypeGroup is null", false);
                } else {
                    passTypeGroups.add(passTypeGroup);
                }
            }
        } else {
            LogC.i("IDCard:QueryOCRPassDataRunnable", " queryElectronicCard mPassTypeIdList is null", false);
        }
        // subscribePassData is still called when no group was found, with an empty list.
        new IPassManagerImpl().subscribePassData(passTypeGroups, mCallback);
    }

    /**
     * Builds a new FetchPassTypeIdManager for each id and returns null when it holds no info for
     * that id.
     */
    private String resolvePassTypeGroup(String passTypeId) {
        FetchPassTypeIdManager passTypeIdManager = new FetchPassTypeIdManager(mContext);
        String passTypeGroup = null;
        PassTableExpandDBInfo passTableExpandDBInfo = passTypeIdManager.getPassTypeIdInfo(passTypeId);
        if (passTableExpandDBInfo != null) {
            passTypeGroup = passTableExpandDBInfo.getPassTypeGroup();
        }
        return passTypeGroup;
    }
}
