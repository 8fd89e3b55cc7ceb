/*
 * Specialises the bind-card stage for car keys. It opens a car-key preview page, refuses binding
 * when a matching stored key that is not a wear car pass exists, and can tell the package named in
 * the pass that the user cancelled. Matching uses the value of the common field keyed
 * readerMatchValue. The target package comes from the field keyed bleTargetPackage. Both searches
 * stream over the common fields, which is why those methods require API level 24.
 */
package com.huawei.wallet.standardcard.opencard;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.standardcard.opencard.ui.StandcardOpenICCECarkeyPreviewActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class StandardCardOpenICCECarkeyBindcardStage extends StandardCardOpencardBindcardStage {
    public static final String logTag = "StdcardOpenBlueCarkeyStage";

    public StandardCardOpenICCECarkeyBindcardStage(StandardCardOpencardStageManager manager) {
        super(manager);
    }

    @Override
    public void openPreviewPage(Intent previewPageIntent) {
        logStage("openPreviewPage start", 0);
        previewPageIntent.setClass(this.context, StandcardOpenICCECarkeyPreviewActivity.class);
        previewPageIntent.putExtra("ManagerKey", this.stageManager.getStageName());
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        previewPageIntent.setFlags(335544320);
        SafeStartActivityUtil.startContextActivity(this.context, previewPageIntent);
    }

    @Override
    public String getStageTag() {
        return "ICCECarKeyBindCardStage";
    }

    /**
     * Returns true (binding allowed) when the pass or its common fields are missing, when the
     * readerMatchValue field is absent or empty, or when no stored pass shares both pass type and
     * reader id. Otherwise it returns false only if at least one match is not a wear car pass.
     * Example: two matches that are both wear passes give true.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean checkSupportMultipleCards() {
        if (this.passDataInfo == null || this.passDataInfo.getFields() == null || this.passDataInfo.getFields().getCommonFields() == null)
            return true;
        String readerId = "";
        Optional<PassDataFieldInfo> filteredFilelds = this.passDataInfo.getFields().getCommonFields().stream().filter(s -> isReaderMatchValueField(s)).findAny();
        if (filteredFilelds.isPresent())
            readerId = filteredFilelds.get().getValue();
        if (TextUtils.isEmpty(readerId))
            return true;
        List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(this.context).queryPassMainTableByPassTypeAndReaderId(this.passDataInfo.getPassTypeIdentifier(), readerId);
        if (passDBInfos == null || passDBInfos.size() == 0)
            return true;
        PassDBInfo resPass = findFirstNonWearPass(passDBInfos);
        return (resPass == null);
    }

    /**
     * Walks the list in order and returns the first pass that PassUtil.isWearCar rejects, judged
     * by its type and source pass identifier. It returns null for a null or empty list, or when
     * every pass is a wear car pass.
     */
    public final PassDBInfo findFirstNonWearPass(List<PassDBInfo> passInfos) {
        if (passInfos == null || passInfos.isEmpty()) {
            LogC.info("StdcardOpenBlueCarkeyStage", "filterWearPassId, list is null");
            return null;
        }
        for (PassDBInfo passInfo : passInfos) {
            String passTypeIdentifier = passInfo.getPassTypeIdentifier();
            String organizationPassId = passInfo.getSrcPassIdentifier();
            if (PassUtil.isWearCar(this.context, passTypeIdentifier, organizationPassId)) {
                LogC.info("StdcardOpenBlueCarkeyStage", "filterWearPassId, is wear, continue");
                continue;
            }
            return passInfo;
        }
        return null;
    }

    /**
     * Filter for checkSupportMultipleCards. Calling equals on the literal makes a null key yield
     * false instead of throwing.
     */
    public static boolean isReaderMatchValueField(PassDataFieldInfo field) {
        return "readerMatchValue".equals(field.getKey());
    }

    /**
     * Reports USER_CANCEL_BIND_CARD through the wallet-kit event manager whenever the pass and its
     * common fields exist. It then broadcasts only if a non-empty bleTargetPackage value exists
     * and the preview activity is still alive.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void sendCancelBindBroadcast() {
        if (this.passDataInfo == null)
            return;
        PassDataField fields = this.passDataInfo.getFields();
        if (fields == null || fields.getCommonFields() == null)
            return;
        String passNumber = this.passDataInfo.getOrganizationPassId();
        Collection<PassDataFieldInfo> infos = fields.getCommonFields();
        String mSrcClassId = fields.getSrcClassId();
        ReportWalletKitEventManager.getInstance(this.context).reportWalletKitEvent("USER_CANCEL_BIND_CARD", mSrcClassId, passNumber, "", null);
        Optional<PassDataFieldInfo> find = infos.stream().filter(s -> isBleTargetPackageField(s)).findAny();
        String packageName = find.isPresent() ? find.get().getValue() : "";
        if (TextUtils.isEmpty(packageName))
            return;
        Activity activity = this.activityRef.get();
        if (activity == null)
            return;
        SafeIntent noticeIntent = new SafeIntent(new Intent("com.huawei.wallet.action.notify_event_type"));
        noticeIntent.putExtra("passNumber", passNumber);
        noticeIntent.putExtra("eventType", "USER_CANCEL_BIND_CARD");
        // setPackage limits delivery of the broadcast, which carries the organization pass id and
        // the event type, to the named package alone.
        noticeIntent.setPackage(packageName);
        activity.sendBroadcast(noticeIntent);
    }

    public static boolean isBleTargetPackageField(PassDataFieldInfo field) {
        return "bleTargetPackage".equals(field.getKey());
    }
}
