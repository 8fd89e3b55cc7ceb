/*
 * Matches a card AID from the launch extras against open-card guide cards fetched from the
 * service-card layer, and on a match opens the guide screen. The constructor wraps the extras in a
 * SafeBundle, and loadParams copies the AID, pass group, pass type id and eid flag into fields.
 * queryGuideCards parses the returned JSON into beans. The first GuideOpenCardBean whose AID
 * equals the stored one sets guideMatched, reports the AID, completes the MultiCondition task and
 * calls launchGuideActivity. Otherwise the callback receives null and the task is still completed.
 */
package com.huawei.wallet.swipe.opencard.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.servicecard.ServiceCardManagerRoute;
import com.huawei.nfc.carrera.ui.swipe.SwipeOpenCardGuideActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.guideopencard.GuideOpenCardBean;
import com.huawei.wallet.customview.servicecard.guideopencard.GuideOpenCardJsonAdapter;
import com.huawei.wallet.opencard.guide.QueryGuideCallback;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.List;

public class QueryServiceCardGuideManager {
    public static final String TAG = "QueryServiceCardGuideManager";
    public String aid;
    public SafeBundle bundle;
    public Context context;
    /**
     * Shared by the parsing loop and onGuideMatched: once it is true, the loop stops and the
     * no-match reporting is skipped.
     */
    public boolean guideMatched = false;
    public String passTypeGroup;
    public String passTypeId;
    public boolean isAddEid = false;

    public QueryServiceCardGuideManager(Activity activity, Bundle bundle) {
        this.context = activity;
        this.bundle = new SafeBundle(bundle);
        loadParams();
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Exact, case-sensitive comparison with the AID from the extras; a null stored AID never
     * matches. The text callback and task completion happen before the guide activity is
     * scheduled.
     */
    public final void onGuideMatched(GuideOpenCardBean guideOpenCardBean, MultiCondition multiCondition, OpenCardTextCallback openCardTextCallback, int i) {
        if (guideOpenCardBean.getCardAid().equals(this.aid)) {
            this.guideMatched = true;
            openCardTextCallback.onTextResult(this.aid);
            if (multiCondition != null) {
                multiCondition.completeTask(i);
            }
            startGuideView(guideOpenCardBean);
        }
    }

    public final void startGuideView(GuideOpenCardBean guideOpenCardBean) {
        launchGuideActivity(guideOpenCardBean.getTitle(), guideOpenCardBean.getSubTitle(), guideOpenCardBean.getOkBtn(), guideOpenCardBean.getCardUrl(), guideOpenCardBean.getJumpToUrl());
    }

    /**
     * Keys are read in order, so when both group keys are present the value under passGroup
     * overwrites auto_entrance_passTypeGroup. Absent keys leave the fields null, and isAddEid
     * stays false.
     */
    public final void loadParams() {
        SafeBundle safeBundle = this.bundle;
        if (safeBundle != null) {
            if (safeBundle.containsKey("AID")) {
                this.aid = this.bundle.getString("AID");
            }
            if (this.bundle.containsKey("auto_entrance_passTypeGroup")) {
                this.passTypeGroup = this.bundle.getString("auto_entrance_passTypeGroup");
            }
            if (this.bundle.containsKey("auto_entrance_passTypeId")) {
                this.passTypeId = this.bundle.getString("auto_entrance_passTypeId");
            }
            if (this.bundle.containsKey("passGroup")) {
                this.passTypeGroup = this.bundle.getString("passGroup");
            }
            if (this.bundle.containsKey("is_add_eid")) {
                this.isAddEid = this.bundle.getBoolean("is_add_eid");
            }
        }
    }

    /**
     * Only non-null values are copied into the extras. The group is written under both of its keys
     * so that either reader finds it, and is_add_eid is always written.
     */
    public final void launchGuideActivity(String title, String subTitle, String okBtnText, String cardUrl, String jumpToUrl) {
        LogC.info(TAG, "jumpOpenCardGuideView", false);
        final Bundle extras = new Bundle();
        String aidValue = this.aid;
        if (aidValue != null) {
            extras.putString("AID", aidValue);
        }
        String groupValue = this.passTypeGroup;
        if (groupValue != null) {
            extras.putString("auto_entrance_passTypeGroup", groupValue);
            extras.putString("passGroup", this.passTypeGroup);
        }
        String typeIdValue = this.passTypeId;
        if (typeIdValue != null) {
            extras.putString("auto_entrance_passTypeId", typeIdValue);
        }
        extras.putBoolean("is_add_eid", this.isAddEid);
        if (title != null) {
            extras.putString("guide_title", title);
        }
        if (subTitle != null) {
            extras.putString("guide_sub_title", subTitle);
        }
        if (okBtnText != null) {
            extras.putString("guide_btn_ok", okBtnText);
        }
        if (cardUrl != null) {
            extras.putString("card_url", cardUrl);
        }
        if (jumpToUrl != null) {
            extras.putString("jump_to_url", jumpToUrl);
        }
        Context currentContext = this.context;
        // With a context that is not an Activity, nothing is launched. Posting to the UI thread
        // makes the start happen there whatever thread the query callback uses; the swipe activity
        // is finished by class name right after the guide starts.
        if (currentContext instanceof Activity) {
            ((Activity)currentContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogC.info(QueryServiceCardGuideManager.TAG, "queryServiceCardGuide,intent");
                    Intent intent = new Intent(QueryServiceCardGuideManager.this.getContext(), SwipeOpenCardGuideActivity.class);
                    intent.putExtras(extras);
                    SafeStartActivityUtil.startActivityFromContext(QueryServiceCardGuideManager.this.getContext(), intent);
                    WalletActivityManager.finishActivity("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
                }
            });
        }
    }

    /**
     * Sends a guide query only for a non-null argument; no callback is passed, so nothing is
     * delivered back through this method.
     */
    public void queryServiceCard(String str) {
        if (str != null) {
            LogC.info(TAG, "queryServiceCard begin", false);
            ServiceCardManagerRoute.getServiceCardManagerApi(this.context).queryGuideOpenCard(null);
        }
    }

    /**
     * index identifies the MultiCondition task that this query completes; multiCondition may be
     * null, in which case only the text callback reports the outcome.
     */
    public void queryGuideCards(final int index, final MultiCondition multiCondition, final OpenCardTextCallback openCardTextCallback) {
        ServiceCardManagerRoute.getServiceCardManagerApi(this.context).queryGuideOpenCard(new QueryGuideCallback() {
            @Override
            public void onGuideLoaded(List<String> list) {
                // A null or empty list counts as no match: report null and release the task.
                if (list == null || list.size() == 0) {
                    LogC.info(QueryServiceCardGuideManager.TAG, "obj is null", false);
                    openCardTextCallback.onTextResult(null);
                    if (multiCondition != null) {
                        multiCondition.completeTask(index);
                        return;
                    }
                    return;
                }
                // Beans that are not GuideOpenCardBean are skipped. For example, if the list
                // yields two guide beans and the second carries the stored AID, the first
                // onGuideMatched call changes nothing and the second sets guideMatched and breaks.
                for (BaseServiceCardBean bean : new GuideOpenCardJsonAdapter().getDataFromJson(list)) {
                    if ((bean instanceof GuideOpenCardBean) && !QueryServiceCardGuideManager.this.guideMatched) {
                        QueryServiceCardGuideManager.this.onGuideMatched((GuideOpenCardBean) bean, multiCondition, openCardTextCallback, index);
                        if (QueryServiceCardGuideManager.this.guideMatched) {
                            break;
                        }
                    }
                }
                if (!QueryServiceCardGuideManager.this.guideMatched) {
                    openCardTextCallback.onTextResult(null);
                    if (multiCondition != null) {
                        multiCondition.completeTask(index);
                    }
                }
            }
        });
    }
}
