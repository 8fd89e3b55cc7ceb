/*
 * Shows the user's other-entity pass cards in a swipeable pager, with edit, view-photo and delete
 * actions for the card on screen. onCreate picks the starting card from saved state (by pass id)
 * or from the static holder in OtherEntityConstant. It then starts a background query whose
 * callback fills mDataBeans and posts a message to LocalHandler, which builds the adapter on the
 * thread that created the handler. Deletion runs from a confirm dialog through a permission check
 * and, for cards with a valid date, a calendar permission request, then a background delete whose
 * result comes back as a handler message. mCurDataBean, mDataInfo and mCurPosition describe the
 * same card and are updated together by page selection and refreshView.
 */
package com.huawei.wallet.other.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.util.Util;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.ui.LicensePhotoActivity;
import com.huawei.wallet.other.adapter.OtherEntityShowAdapter;
import com.huawei.wallet.other.constant.OtherEntityConstant;
import com.huawei.wallet.other.logic.OtherEntityDeleteRunnable;
import com.huawei.wallet.other.logic.OtherEntityQueryRunnable;
import com.huawei.wallet.other.model.OtherEntityDataBean;
import com.huawei.wallet.other.util.CameraAblumUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OtherEntityShowActivity extends IDBaseActivity implements View.OnClickListener,
        HwViewPager.OnPageChangeListener, OtherEntityShowAdapter.OEListItemListener {

    /**
     * Log tag, also passed as the task name to ThreadPoolFactory.
     */
    public static final String TAG = "OtherEntityShowActivity";

    /**
     * 查询失败
     */
    public static final int MSG_QUERY_FAIL = 200;

    /**
     * 查询成功
     */
    public static final int MSG_QUERY_SUCCESS = 201;

    /**
     * 删除失败
     */
    public static final int MSG_DELETE_FAIL = 202;

    /**
     * 删除成功
     */
    public static final int MSG_DELETE_SUCCESS = 203;

    /**
     * Pager with one page per entry of mDataBeans; initListener registers this activity as its
     * page change listener.
     */
    public com.huawei.uikit.phone.hwviewpager.widget.HwViewPager mViewPager;

    public ImageView mEditIv;

    public ImageView mViewImgIv;

    public ImageView mDeleteIv;

    public HwDotsPageIndicator mDotsIndicator;

    /**
     * OCR-form copy of the current card. It is handed to OtherEntityConstant before edit or photo
     * view, and to the delete runnable. It is rebuilt from mCurDataBean whenever the selection
     * changes.
     */
    public OCRPassDataInfo mDataInfo;

    /**
     * Cards shown in the pager, filled once by the query callback and then reversed; refreshView
     * removes deleted cards from it. It is final, so the reference given to the adapter never
     * changes.
     */
    public final List<OtherEntityDataBean> mDataBeans = new ArrayList<>();

    /**
     * Card on the current page. It is null before a card is known (no saved pass id and no holder
     * value) and after onDestroy.
     */
    public OtherEntityDataBean mCurDataBean;

    public FakeToastHelper mToastHelper;

    public LocalHandler mHandler;

    public OtherEntityQueryRunnable mQueryRunnable;

    public OtherEntityShowAdapter mAdapter;

    /**
     * Stays -1 until initPassCardList assigns an index.
     */
    public int mCurPosition = -1;

    /**
     * Set by the first non-empty query result, so a repeated querySuccess call cannot append the
     * same cards a second time.
     */
    public boolean mHasQueried = false;

    /**
     * Holds the activity through a weak reference, so queued messages do not keep a destroyed
     * activity alive. A message that arrives after the activity has been collected is logged and
     * dropped. It is created in onCreate, so messages sent from pool threads are handled on the
     * creating thread's looper.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<OtherEntityShowActivity> activityRef;

        public LocalHandler(OtherEntityShowActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            OtherEntityShowActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.info(OtherEntityShowActivity.TAG, "handleMessage activity is null", false);
                return;
            }
            activity.onHandleMessage(msg);
        }
    }

    /**
     * Makes the layout containers around the action icons read as buttons with a click action for
     * accessibility services.
     */
    public static class ViewAccessibility extends AccessibilityDelegateCompat {
        private ViewAccessibility() {
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName(Button.class.getName());
            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
    }

    private void applyAccessibilityDelegate(View host) {
        ViewCompat.setAccessibilityDelegate(host, new ViewAccessibility());
    }

    /**
     * Looks up a stored pass of the otherentity type by id, converts it to OCR form and then to a
     * data bean. It returns null when no pass data exists for that id. initData uses it to restore
     * the card after recreation.
     */
    public static OtherEntityDataBean getCardByPassId(String passId) {
        LogC.debug(TAG, "getOtherEntityCardByPassId enter");
        PassDataInfo tmpData = WhiteCardUtils.getPassDataInfo("hwpass.license.otherentity", passId);
        OCRPassDataInfo dataInfo;
        if (tmpData == null) {
            LogC.debug(TAG, "getOtherEntityCardByPassId no pass data");
            return null;
        }
        dataInfo = DealPassUtil.convertPassData(tmpData, "hwpass.license.otherentity");
        return PassDataExchangeUtil.toOtherEntityDataBean(dataInfo);
    }

    /**
     * The dialog title depends on the current card: an empty valid date gives the driving-licence
     * title string, and a non-empty one gives the passport title. mCurDataBean must be non-null
     * here.
     */
    public final void showDelPassDialog() {
        String title = TextUtils.isEmpty(this.mCurDataBean.getOEValidDate())
                ? getString(R.string.id_drving_show_dialog_title)
                : getString(R.string.id_passport_show_dialog_title);
        CameraAblumUtil.showConfirmDialog(this, title, (dialog, which) -> onDeleteDialogClick(dialog, which));
    }

    /**
     * Without a network connection the click is only recorded and nothing is deleted, with no
     * toast on this path. The instrumentation call is made on both paths.
     */
    @HAInstrumented
    public final void onDeleteDialogClick(DialogInterface dialog, int which) {
        if (!Util.isNetworkAvailable(this)) {
            LogC.info(TAG, "showDelPassDialog network is not available", false);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
            return;
        }
        deleteCardCheckPermission();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * When permissions are granted, a card with no valid date is deleted directly, with no
     * calendar work. A card with a valid date goes through deleteCalendarAndPass first. A refused
     * permission ends with a failure toast and a report, and nothing is deleted.
     */
    private void deleteCardCheckPermission() {
        PermissionsManager.getInstance().checkPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.info(OtherEntityShowActivity.TAG, "deleteCardCheckPermision onRequestPermissionsFail", false);
                OtherEntityShowActivity.this.mToastHelper.showToast(OtherEntityShowActivity.this.getString(R.string.id_passport_detail_delete_fail), 1);
                ReportUtil.newBuilder("IDCard_072001").setLogDesc("deleteCardCheckPermision onRequestPermissionsFail").report();
            }

            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(OtherEntityShowActivity.TAG, "deleteCardCheckPermision onRequestPermissionsSucess", false);
                if (TextUtils.isEmpty(OtherEntityShowActivity.this.mCurDataBean.getOEValidDate())) {
                    OtherEntityShowActivity.this.deleteOEPassCard(false, false);
                } else {
                    OtherEntityShowActivity.this.deleteCalendarAndPass();
                }
            }
        }, null);
    }

    /**
     * The pass is deleted whether or not calendar permission is granted. The second flag passed to
     * deleteOEPassCard records the grant, so the success callback removes the calendar event only
     * when permission exists.
     */
    public final void deleteCalendarAndPass() {
        CalendarUtil.requestCalendarPermission(this, new CalendarPermCallBack() {
            @Override
            public void fail() {
                LogC.info(OtherEntityShowActivity.TAG, "deleteCalendarAndPass getCalendarPerm fail", false);
                OtherEntityShowActivity.this.deleteOEPassCard(true, false);
                ReportUtil.newBuilder("IDCard_072001").setLogDesc("deleteCalendarAndPass getCalendarPerm fail").report();
            }

            @Override
            public void success() {
                LogC.info(OtherEntityShowActivity.TAG, "deleteCalendarAndPass getCalendarPerm success", false);
                OtherEntityShowActivity.this.deleteOEPassCard(true, true);
                ReportUtil.newBuilder("IDCard_072001").setLogDesc("deleteCalendarAndPass getCalendarPerm success").report();
            }
        });
    }

    /**
     * Shows a progress dialog and runs the delete on the thread pool. The callbacks reach the UI
     * only by posting MSG_DELETE_FAIL or MSG_DELETE_SUCCESS to mHandler, and onHandleMessage
     * cancels the progress dialog for both.
     */
    public final void deleteOEPassCard(final boolean isNeedDeleteCalendar, final boolean isGetCalendarPerm) {
        LogC.info(TAG, "deleteOEPassCard begin, isNeedDeleteCalendar|isGetCalendarPerm: " + isNeedDeleteCalendar + "|" + isGetCalendarPerm, false);
        showProgress(getString(R.string.id_passport_delete_progress));
        // The card is captured now, so the calendar title built in success() comes from the card
        // being deleted even if a swipe changes mCurDataBean before the callback runs.
        final OtherEntityDataBean curDataBean = this.mCurDataBean;
        ThreadPoolFactory.execute(10060, TAG, "deleteOEPassCard",
                new OtherEntityDeleteRunnable(this, this.mDataInfo, new OCRCallBack() {
                    // Both helpers fill the analytics map with the shared common params plus an
                    // event_result text. resultCode is "1" for failure and "0" for success.
                    private void writeFailHianalyticsInfo(String errorInfo, LinkedHashMap<String, String> defaultParamMap) {
                        NfcHianalyticsUtil.addCommonParams(OtherEntityShowActivity.this, defaultParamMap);
                        defaultParamMap.put("event_result", "OCR other entity delete failed, errorInfo:" + errorInfo);
                        defaultParamMap.put("resultCode", "1");
                    }

                    private void writeSuccessHianalyticsInfo(LinkedHashMap<String, String> defaultParamMap) {
                        NfcHianalyticsUtil.addCommonParams(OtherEntityShowActivity.this, defaultParamMap);
                        defaultParamMap.put("event_result", "OCR other entity delete success");
                        defaultParamMap.put("resultCode", "0");
                    }

                    @Override
                    public void fail(String errorInfo) {
                        LogC.error(OtherEntityShowActivity.TAG, "deleteOEPassCard deleteCard failed!", false);
                        if (OtherEntityShowActivity.this.mHandler != null) {
                            OtherEntityShowActivity.this.mHandler.sendEmptyMessage(202);
                        }
                        ReportUtil.newBuilder("Other_entity_delete").setBiType().editParams(defaultParamMap -> {
                            this.writeFailHianalyticsInfo(errorInfo, defaultParamMap);
                        }).report();
                        ReportUtil.newBuilder("IDCard_073001").setLogDesc("OCR other entity delete failed, errorInfo:" + errorInfo).report();
                    }

                    @Override
                    public void querySuccess(List<OCRPassDataInfo> dataList) {
                    }

                    @Override
                    public void success() {
                        LogC.error(OtherEntityShowActivity.TAG, "deleteOEPassCard deleteCard success!", false);
                        // The calendar event is removed only for cards with a valid date and only
                        // with permission granted. Its title is built from the last id value plus
                        // the other-entity label when that value is non-empty, and from the card
                        // name otherwise. deleteCalendarEvent receives the title in calMap.
                        if (isNeedDeleteCalendar && isGetCalendarPerm) {
                            Map<String, String> calMap = new HashMap<>();
                            String lastIdValue = CalendarUtil.getLastIdValue(curDataBean.getIdValue());
                            String passName = curDataBean.getCardName();
                            if (!TextUtils.isEmpty(lastIdValue)) {
                                calMap.put("calendarTitle", String.format(Locale.ROOT,
                                        OtherEntityShowActivity.this.getString(R.string.id_idcard_license_reminder_title_global),
                                        lastIdValue, OtherEntityShowActivity.this.getString(R.string.id_other_entity_card)));
                            } else {
                                calMap.put("calendarTitle", String.format(Locale.ROOT,
                                        OtherEntityShowActivity.this.getString(R.string.id_other_entity_name_reminder), passName));
                            }
                            CalendarUtil.deleteCalendarEvent(OtherEntityShowActivity.this, calMap);
                        }
                        if (OtherEntityShowActivity.this.mHandler != null) {
                            OtherEntityShowActivity.this.mHandler.sendEmptyMessage(203);
                        }
                        ReportUtil.newBuilder("Other_entity_delete").setBiType().editParams(defaultParamMap -> {
                            this.writeSuccessHianalyticsInfo(defaultParamMap);
                        }).report();
                        ReportUtil.newBuilder("IDCard_073001").setLogDesc("OCR other entity delete success").report();
                    }
                })
        );
    }

    /**
     * A failed or empty query closes the activity after a toast, because there is nothing to show.
     * A successful delete removes the card from the local list instead of querying again, then
     * asks ElectronicCardOperateManager to refresh.
     */
    private void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_QUERY_FAIL:
                this.mToastHelper.showToast(getString(R.string.hwpay_query_error), 1);
                finish();
                break;
            case MSG_QUERY_SUCCESS:
                initPassCardList();
                updatePointDots();
                updateViewImagesVisibility();
                break;
            case MSG_DELETE_FAIL:
                cancelProgress();
                this.mToastHelper.showToast(getString(R.string.id_passport_detail_delete_fail), 1);
                break;
            case MSG_DELETE_SUCCESS:
                cancelProgress();
                this.mToastHelper.showToast(getString(R.string.id_passport_detail_delete_success), 0);
                refreshView();
                ElectronicCardOperateManager.getInstance(this).refresh();
                LogC.info(TAG, "DELETE_SUCCESS!", false);
                break;
            default:
                break;
        }
    }

    private void initListener() {
        this.mEditIv.setOnClickListener(this);
        this.mViewImgIv.setOnClickListener(this);
        this.mDeleteIv.setOnClickListener(this);
        this.mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Moves to item 0 and then to the index of the current card. For example, with a current card
     * named B and cards [A, B, C], the pager lands on position 1. When no card was passed in,
     * onPageSelected is called directly so the current-card fields are taken from the item at that
     * position.
     */
    public final void initPassCardList() {
        LogC.info(TAG, "initPassCardList databean size = " + this.mDataBeans.size(), false);
        this.mAdapter = new OtherEntityShowAdapter(this);
        this.mAdapter.setData(this.mDataBeans);
        this.mAdapter.setItemListener(this);
        this.mViewPager.setAdapter(this.mAdapter);
        this.mDotsIndicator.setViewPager(this.mViewPager);
        this.mViewPager.setCurrentItem(0);
        this.mCurPosition = findCurDataBeanPosition();
        this.mViewPager.setCurrentItem(this.mCurPosition);
        if (this.mCurDataBean == null) {
            onPageSelected(this.mCurPosition);
        }
    }

    /**
     * Accessibility delegates go on the containers (edit, ll_see_photo, ll_delete), while click
     * listeners are on the icons inside them. updateViewImagesVisibility later toggles
     * ll_see_photo.
     */
    private void initView() {
        this.mViewPager = findViewById(R.id.viewPager);
        this.mDotsIndicator = findViewById(R.id.dots_indicator);
        this.mEditIv = findViewById(R.id.iv_edit);
        this.mViewImgIv = findViewById(R.id.iv_view_img);
        this.mDeleteIv = findViewById(R.id.iv_delete);
        TextView moreServiceTV = findViewById(R.id.tv_more_services);
        int tmpcolor = ResourceUtil.getColorResId(this, "text_color_tertiary");
        moreServiceTV.setTextColor(getResources().getColor(tmpcolor));
        applyAccessibilityDelegate(findViewById(R.id.edit));
        applyAccessibilityDelegate(findViewById(R.id.ll_see_photo));
        applyAccessibilityDelegate(findViewById(R.id.ll_delete));
    }

    /**
     * A second click within 500 ms is ignored. All three actions, including edit and photo view,
     * require a network connection. The click report is sent even for an unknown id, with an empty
     * function value.
     */
    @Override
    @HAInstrumented
    public void onClick(final View view) {
        LogC.info(TAG, "onClick", false);
        if (WalletDoubleClickUtil.isDoubleClick("OtherEntityShowActivity", 500L)) {
            LogC.info(TAG, " onClick : click twice", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!Util.isNetworkAvailable(this)) {
            LogC.info(TAG, "onClick network is not available", false);
            this.mToastHelper.showToast(getString(R.string.eid_no_network), 1);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        String function = "";
        int id = view.getId();
        if (id == R.id.iv_edit) {
            function = "edit";
            LogC.info(TAG, "onClick edit", false);
            // The static holder hands the current pass to the next screen, the same way initData
            // reads its starting card. Edit passes 8 to OtherEntityCardActivity, while addCard
            // passes 7.
            OtherEntityConstant.setPassDataInfo(this.mDataInfo);
            OtherEntityCardActivity.startActivity2(this, 8);
        } else if (id == R.id.iv_view_img) {
            function = "viewImg";
            LogC.info(TAG, "onClick view img", false);
            OtherEntityConstant.setPassDataInfo(this.mDataInfo);
            Intent intent = new Intent(this, LicensePhotoActivity.class);
            intent.putExtra("typeFlag", "license_otherentity");
            SafeStartActivityUtil.startActivityPlain(this, intent);
        } else if (id == R.id.iv_delete) {
            function = "delete";
            LogC.info(TAG, "onClick delete", false);
            showDelPassDialog();
        } else {
            LogC.info(TAG, "onClick error", false);
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        NfcHianalyticsUtil.addCommonParams(this, map);
        map.put("function", function);
        ReportUtil.newBuilder("Other_entity_show_click").setBiType().addParams(map).report();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Matches by card name, not by pass id, so when two cards share a name the first one wins. It
     * returns 0 when there is no current card or no match.
     */
    public final int findCurDataBeanPosition() {
        if (this.mCurDataBean == null) {
            return 0;
        }
        String cur = this.mCurDataBean.getCardName();
        for (int i = 0; i < this.mDataBeans.size(); i++) {
            OtherEntityDataBean db = this.mDataBeans.get(i);
            if (db == null) {
                continue;
            }
            if (TextUtils.equals(db.getCardName(), cur)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Removes every card whose name equals the deleted card's name, so [A, B, A] after deleting A
     * becomes [B]. An empty result closes the activity. Otherwise the pager returns to the first
     * card.
     */
    private void refreshView() {
        LogC.info(TAG, "refreshView databean size = " + this.mDataBeans.size(), false);
        Iterator<OtherEntityDataBean> iter = this.mDataBeans.iterator();
        while (iter.hasNext()) {
            // When there is no current card, nothing can be matched, so the loop stops without
            // removing anything.
            if (this.mCurDataBean == null) {
                break;
            } else if (iter.hasNext()) {
                OtherEntityDataBean bean = iter.next();
                if (bean != null && TextUtils.equals(bean.getCardName(), this.mCurDataBean.getCardName())) {
                    iter.remove();
                }
            }
        }
        LogC.info(TAG, "refreshView after delete databean size = " + this.mDataBeans.size(), false);
        if (this.mDataBeans.size() == 0) {
            finish();
            return;
        }
        this.mAdapter.setData(this.mDataBeans);
        this.mViewPager.setCurrentItem(0);
        updatePointDots();
        this.mCurPosition = 0;
        // The current-card fields are set here directly rather than through a page change
        // callback, so later edit and delete actions target the new first card.
        OtherEntityDataBean dataBean = this.mDataBeans.get(0);
        this.mCurDataBean = dataBean;
        this.mDataInfo = PassDataExchangeUtil.toOCRPassDataInfo(this, dataBean);
        updateViewImagesVisibility();
    }

    /**
     * Callbacks only change mDataBeans and post to mHandler, so the pager is built on the
     * handler's thread. An empty or null list is treated like a failure and ends with the activity
     * closing. success() only logs.
     */
    public final void queryOECards() {
        LogC.info(TAG, "queryOECards begin", false);
        this.mQueryRunnable = new OtherEntityQueryRunnable(new OCRCallBack() {
            @Override
            public void querySuccess(List<OCRPassDataInfo> dataList) {
                if (dataList != null && !dataList.isEmpty()) {
                    if (OtherEntityShowActivity.this.mHasQueried) {
                        LogC.info(OtherEntityShowActivity.TAG, "queryOECards not first entry", false);
                        return;
                    }
                    OtherEntityShowActivity.this.mHasQueried = true;
                    LogC.info(OtherEntityShowActivity.TAG, "queryOECards querySuccess list = " + dataList.size(), false);
                    for (OCRPassDataInfo info : dataList) {
                        OtherEntityDataBean tmpBean = PassDataExchangeUtil.toOtherEntityDataBean(info);
                        OtherEntityShowActivity.this.mDataBeans.add(tmpBean);
                    }
                    // Reverses the order the query returned, for example [A, B, C] becomes [C, B,
                    // A]. initPassCardList then uses this order for the pages.
                    Collections.reverse(OtherEntityShowActivity.this.mDataBeans);
                    if (OtherEntityShowActivity.this.mHandler != null) {
                        OtherEntityShowActivity.this.mHandler.sendEmptyMessage(201);
                    }
                    return;
                }
                LogC.info(OtherEntityShowActivity.TAG, "queryOECards list is null or empty", false);
                if (OtherEntityShowActivity.this.mHandler != null) {
                    OtherEntityShowActivity.this.mHandler.sendEmptyMessage(200);
                }
                ReportUtil.newBuilder("IDCard_072001").setLogDesc("queryOECards list is null or empty").report();
            }

            @Override
            public void success() {
                LogC.info(OtherEntityShowActivity.TAG, "queryOECards success", false);
            }

            @Override
            public void fail(String errorInfo) {
                LogC.error(OtherEntityShowActivity.TAG, "queryOECards : fail", false);
                if (OtherEntityShowActivity.this.mHandler != null) {
                    OtherEntityShowActivity.this.mHandler.sendEmptyMessage(200);
                }
                ReportUtil.newBuilder("IDCard_072001").setLogDesc("queryOECards : fail").report();
            }
        });
        ThreadPoolFactory.execute(10060, TAG, "queryOECards", this.mQueryRunnable);
    }

    /**
     * After recreation the card is fetched again by its saved pass id, and an empty id leaves
     * mCurDataBean null. On a fresh start the card comes from the OtherEntityConstant holder, and
     * updateOperationTime runs only in that case. The query starts on every path.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String passId = savedInstanceState.getString("saveinstancestate_pass_id");
            if (!TextUtils.isEmpty(passId)) {
                mCurDataBean = getCardByPassId(passId);
                mDataInfo = PassDataExchangeUtil.toOCRPassDataInfo(this, mCurDataBean);
            }
        } else {
            OCRPassDataInfo info = OtherEntityConstant.getPassDataInfo();
            mDataInfo = info;
            if (info != null) {
                mCurDataBean = PassDataExchangeUtil.toOtherEntityDataBean(mDataInfo);
                updateOperationTime(mDataInfo.getPassTypeIdentifier(), mDataInfo.getOrganizationPassId());
            } else {
                LogC.info(TAG, "initData mDataInfo is null", false);
                ReportUtil.newBuilder("IDCard_072001").setLogDesc("initData mDataInfo is null").report();
            }
        }
        queryOECards();
    }

    /**
     * The see-photo entry is hidden when the card has no photos. Edit is disabled and dimmed to
     * alpha 0.4 only when a non-empty valid date has expired, so a card with no valid date can
     * always be edited.
     */
    public final void updateViewImagesVisibility() {
        if (this.mCurDataBean == null) {
            LogC.info(TAG, "updateViewImagesVisibility mCurDataBean is null", false);
            return;
        }
        List<String> list = this.mCurDataBean.getPhotoLists();
        if (list != null && !list.isEmpty()) {
            findViewById(R.id.ll_see_photo).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_see_photo).setVisibility(View.GONE);
        }

        String valid = this.mCurDataBean.getOEValidDate();
        if (TextUtils.isEmpty(valid)) {
            this.mEditIv.setEnabled(true);
            findViewById(R.id.edit).setAlpha(1.0f);
            return;//don't have valid date no expired
        }
        if (TimeUtils.isExpired(valid)) {
            this.mEditIv.setEnabled(false);
            findViewById(R.id.edit).setAlpha(0.4f);
        } else {
            this.mEditIv.setEnabled(true);
            findViewById(R.id.edit).setAlpha(1.0f);
        }
    }

    /**
     * With zero or one card the dots are made INVISIBLE, which keeps their layout space, rather
     * than GONE.
     */
    private void updatePointDots() {
        LogC.info(TAG, "updatePointDots mDataBeans.size() = " + this.mDataBeans.size(), false);
        if (this.mDataBeans.size() <= 1) {
            this.mDotsIndicator.setVisibility(View.INVISIBLE);
        } else {
            this.mDotsIndicator.setVisibility(View.VISIBLE);
        }
    }

    public final void addCard() {
        OtherEntityCardActivity.startActivity2(this, 7);
    }

    /**
     * The activity is registered with WalletActivityManager before super.onCreate and removed
     * again in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.applySecureKeyboard(this);
        setContentView(R.layout.activity_other_entity_show);
        initNovaThemeActionBarAndStatusBar();
        setTitle("");
        initView();
        initListener();
        // initData starts the background query. The toast helper and mHandler are created before
        // this call.
        this.mToastHelper = new FakeToastHelper(this);
        this.mHandler = new LocalHandler(this);
        initData(savedInstanceState);
        PaddingUtil.applyViewPadding(findViewById(R.id.ll_show_layout), 0, 0, 0, 0);
        PaddingUtil.applyViewPadding(findViewById(R.id.ll_more_services_layout), 0, 0, 0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.id_add_otherentity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregistering the query callback and clearing queued messages keeps a late query result or
     * handler message from touching this destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        if (this.mQueryRunnable != null) {
            this.mQueryRunnable.unregisterCallback();
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        this.mCurDataBean = null;
        this.mDataInfo = null;
    }

    @Override
    public void onItemClick(int position) {
        LogC.info(TAG, "onItemClick position = " + position, false);
    }

    /**
     * Add card is ignored when it is a double click by the menu id. The superclass call and
     * instrumentation run on every path.
     */
    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {
        if (item.getItemId() == R.id.add_card && !WalletDoubleClickUtil.isDoubleClickById(R.id.add_card)) {
            addCard();
        }
        boolean result = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return result;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Uses position as a direct index into mDataBeans and updates the three current-card fields
     * together before refreshing the action buttons.
     */
    @Override
    public void onPageSelected(int position) {
        this.mCurDataBean = this.mDataBeans.get(position);
        this.mCurPosition = position;
        this.mDataInfo = PassDataExchangeUtil.toOCRPassDataInfo(this, this.mCurDataBean);
        updateViewImagesVisibility();
    }

    /**
     * Saves the current card's organization pass id, which may be null, for initData to restore
     * through getCardByPassId. A null or empty id is treated as nothing to restore.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        String orgPassId = null;
        if (this.mCurDataBean != null) {
            orgPassId = this.mCurDataBean.getOrganizationPassId();
        }
        outState.putString("saveinstancestate_pass_id", orgPassId);
        super.onSaveInstanceState(outState);
    }
}
