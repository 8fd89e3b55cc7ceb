/*
 * Turns server activity items into a sorted list of claimable coupons, claims coupons from the
 * server, and reports each claim to analytics. filterCoupons builds UnclaimedCouponInfo objects
 * through buildCouponInfo, keeps those that pass matchesFilter and orders them with
 * compareCoupons. The result goes into the single couponList field, which getCouponList and
 * autoReceiveCoupons share and which every non-empty filter call clears and refills. Manual claims
 * run through receiveCouponAsync on a pool thread, then go to the view and to reportReceiveCoupon.
 * Automatic claims run in autoReceiveCoupons on the caller's thread and leave a message that
 * showToast displays once.
 */
package com.huawei.wallet.transportationcard.function.coupon.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.DistributeActivityCouponRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.DistributeActivityCouponResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.coupon.model.UnclaimedCouponInfo;
import com.huawei.wallet.transportationcard.function.coupon.util.CouponConstant;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnclaimedCouponPresenter {
    /**
     * Attribute value that turns autoAcceptCoupon on in buildCouponInfo; any other value,
     * including null, leaves it off.
     */
    public static final String ENABLED_FLAG = "1";
    /**
     * isVisible value that hides an activity in filterCoupons; a missing or empty isVisible keeps
     * the activity.
     */
    public static final String DISABLED_FLAG = "0";
    public static final String TAG = "UnclaimedCouponPresenter";

    public final IUnclaimedCouponView view;
    /**
     * Optional; notifyAdapter does nothing until setAdapterView supplies one.
     */
    public IUnclaimedCouponAdapterView adapterView;
    /**
     * Shared result list: filterCoupons rewrites it in place and returns this same instance, and
     * autoReceiveCoupons removes claimed entries from it, so anyone holding the list sees those
     * changes.
     */
    public final List<UnclaimedCouponInfo> couponList = new ArrayList<>();
    /**
     * Held weakly so the presenter does not keep the page alive; each use reads it again and may
     * get null once the context is gone.
     */
    public final WeakReference<Context> contextRef;

    public UnclaimedCouponPresenter(Context context, IUnclaimedCouponView view) {
        contextRef = new WeakReference<>(context);
        this.view = view;
    }

    /**
     * adapter view setter
     * @param adapterView IUnclaimedCouponAdapterView
     */
    public void setAdapterView(IUnclaimedCouponAdapterView adapterView) {
        this.adapterView = adapterView;
    }

    /** Whether the host page shows its coupon entry now. */
    public boolean couponEntryVisible;

    public void setCouponEntryVisible(boolean visible) {
        this.couponEntryVisible = visible;
    }

    public List<UnclaimedCouponInfo> getCouponList() {
        return couponList;
    }

    /**
     * filter unclaimed coupons out of the activity list
     * @param activityItems original activity list
     * @param couponSource value each coupon is matched against
     * @param maxCount value each coupon is matched against
     * @return unclaimed coupon list, sorted
     */
    public List<UnclaimedCouponInfo> filterCoupons(List<ActivitiesItem> activityItems, String couponSource, String maxCount) {
        // An empty or null input returns the list untouched, so coupons from an earlier call stay
        // in it instead of being cleared.
        if (ListUtils.isEmpty(activityItems)) {
            return couponList;
        }

        couponList.clear();
        for (int i = 0; i < activityItems.size(); i++) {
            // Only activities of type 2 are treated as coupons; others are skipped without their
            // attributes being read.
            if (activityItems.get(i).getType() == TransportNumberUtil.parseInt("2")) {
                Map<String, String> activityAttr = activityItems.get(i).getActivityAttr();
                if (activityAttr != null) {
                    String activityCode = activityItems.get(i).getActivityCode();

                    String isVisible = activityAttr.get("isVisible");
                    // The activity is kept unless isVisible is exactly "0"; any other text, such
                    // as "1", counts as visible.
                    if (TextUtils.isEmpty(isVisible) || !TextUtils.equals(isVisible, DISABLED_FLAG)) {
                        String mCouponSource = activityAttr.get("couponSource");
                        // Recharge-card activities never enter the list, whatever couponSource and
                        // maxCount the caller passes.
                        if (!TextUtils.isEmpty(mCouponSource)
                                && TextUtils.equals(mCouponSource, CouponConstant.CouponSource.SOURCE_HW_RECHARGE_CARD)) {
                            continue;
                        }

                        UnclaimedCouponInfo info = buildCouponInfo(activityAttr, activityCode);

                        // The caller's source and count limits are applied per coupon after it is
                        // built, so rejected items still cost one buildCouponInfo call.
                        if (matchesFilter(info, couponSource, maxCount)) {
                            couponList.add(info);
                        }
                    }
                }
            }
        }

        // Sorting runs once after all items are added, so the returned list is in compareCoupons
        // order.
        sortCoupons(couponList);
        return couponList;
    }

    /*
     * build coupon info from the activity attributes
     */
    public final UnclaimedCouponInfo buildCouponInfo(Map<String, String> attributes, String activityCode) {
        String issuerId = attributes.get("issuerId");
        String allowUserIds = attributes.get("allowUserIds");
        String allowTerminals = attributes.get("allowTerminals");
        String allowDeleteMinimumDays = attributes.get("allowDeleteMinimumDays");
        String allowDeleteMinimumSwings = attributes.get("allowDeleteMinimumSwings");
        String haveCommission = attributes.get("haveCommission");
        String commissionFee = attributes.get("commissionFee");
        String authId = attributes.get("authId");
        String couponSource = attributes.get("couponSource");
        String couponTitle = attributes.get("couponTitle");
        String couponSubTitle = attributes.get("couponSubTitle");
        String faceValue = attributes.get("faceValue");
        String minPayment = attributes.get("minPayment");
        String effectiveTime = attributes.get("effectiveTime");
        String expireTime = attributes.get("expireTime");
        String couponType = attributes.get("couponType");
        String couponBatchId = attributes.get("couponBatchId");
        String userJionLimit = attributes.get("userJionLimit");
        String deviceJionLimit = attributes.get("deviceJionLimit");
        String payType = attributes.get("payType");
        String autoAcceptCoupon = attributes.get("autoAcceptCoupon");
        String autoAcceptCouponTips = attributes.get("autoAcceptCouponTips");

        // Every attribute is copied by key with no defaults or checks; a missing key leaves the
        // matching field null.
        UnclaimedCouponInfo info = new UnclaimedCouponInfo();
        info.setActivityCode(activityCode);
        info.setIssuerId(issuerId);
        info.setAllowUserIds(allowUserIds);
        info.setAllowTerminals(allowTerminals);
        info.setAllowDeleteMinimumDays(allowDeleteMinimumDays);
        info.setAllowDeleteMinimumSwings(allowDeleteMinimumSwings);
        info.setHaveCommission(haveCommission);
        info.setCommissionFee(commissionFee);
        info.setAuthId(authId);
        info.setCouponSource(couponSource);
        info.setCouponTitle(couponTitle);
        info.setCouponSubTitle(couponSubTitle);
        info.setFaceValue(faceValue);
        info.setMinPayment(minPayment);
        info.setEffectiveTime(effectiveTime);
        info.setExpireTime(expireTime);
        info.setCouponType(couponType);
        info.setCouponBatchId(couponBatchId);
        info.setUserJionLimit(userJionLimit);
        info.setDeviceJionLimit(deviceJionLimit);
        info.setPayType(payType);
        // Only the exact string "1" enables auto-accept; values like "true" or " 1" leave it
        // false.
        info.setAutoAcceptCoupon(ENABLED_FLAG.equals(autoAcceptCoupon));
        info.setAutoAcceptCouponTips(autoAcceptCouponTips);
        // sortOrder stays a string here and is parsed only when compareCoupons needs it.
        info.sortOrder = attributes.get("sortOrder");
        return info;
    }

    /*
     * descending by sort order, then ascending by expire time
     */
    public static int compareCoupons(UnclaimedCouponInfo first, UnclaimedCouponInfo second) {
        // Different sort orders decide by subtraction, so higher numbers come first: first "3" and
        // second "5" give 5 - 3 = 2, putting second ahead. TextUtils.equals treats two nulls as
        // equal, so such pairs fall through to the expire-time step.
        if (!TextUtils.equals(first.getSortOrder(), second.getSortOrder())) {
            try {
                return Integer.parseInt(second.getSortOrder()) - Integer.parseInt(first.getSortOrder());
            } catch (NumberFormatException e) {
                LogC.info(TAG, "sortUnclaimedCoupons NumberFormatException");
                return 0;
            }
        }

        // With equal sort orders, earlier expire times come first; the text must match this
        // pattern to take part in the ordering.
        Date firstDate = TimeUtil.parseDate(first.getExpireTime(), "yyyy-MM-dd HH:mm:ss");
        Date secondDate = TimeUtil.parseDate(second.getExpireTime(), "yyyy-MM-dd HH:mm:ss");
        if (firstDate != null && secondDate != null) {
            return Long.compare(firstDate.getTime(), secondDate.getTime());
        } else {
            // If either expire time does not parse, the pair counts as equal.
            return 0;
        }
    }

    public final void sortCoupons(List<UnclaimedCouponInfo> couponList) {
        // Sorts the given list in place; filterCoupons passes the shared couponList.
        Collections.sort(couponList, (first, second) -> compareCoupons(first, second));
    }

    public final boolean matchesFilter(UnclaimedCouponInfo info, String couponSource, String maxCount) {
        // The source check and the count check must both pass; both are decided by
        // UnclaimedCouponInfo.
        return info.matchesCouponSource(couponSource) && info.matchesMaxCount(maxCount);
    }

    public void setLoading(boolean isLoading) {
        // Copied to a local so the null check and the call use the same reference even if
        // setFragmentView runs meanwhile.
        IUnclaimedCouponFragmentView fragmentView = this.fragmentView;
        if (fragmentView != null) {
            fragmentView.showLoading(isLoading);
        }
    }

    public IUnclaimedCouponFragmentView fragmentView;

    /**
     * fragment view setter
     * @param fragmentView IUnclaimedCouponFragmentView
     */
    public void setFragmentView(IUnclaimedCouponFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    /**
     * receive coupon async
     * @param couponId activity code sent with the request
     * @param transType value passed back to the view with the result
     */
    public void receiveCouponAsync(String couponId, int transType) {
        final String name = "getCoupon";
        // The claim runs on a pool thread, so receiveCoupon, showCouponStatus and the analytics
        // report all run off the calling thread.
        ThreadPoolFactory.execute(10010, TAG, name, () -> receiveCoupon(couponId, transType));
    }

    /*
     * send the receive coupon request to the server and pass the result to the view
     */
    public final void receiveCoupon(String couponId, int transType) {
        DistributeActivityCouponRequest req = new DistributeActivityCouponRequest();
        req.activityCode = couponId;
        // The queryCplc result is sent together with the activity code; both this call and the
        // server call read the weak context, which may already be null.
        req.cplc = ESEInfoManager.getInstance(contextRef.get()).queryCplc();

        // Blocking server call, which is why receiveCouponAsync moves this method to a worker
        // thread.
        DistributeActivityCouponResponse response = new TransportCommonCardServer(contextRef.get()).distributeActivityCouponInfo(req);
        IUnclaimedCouponView view = this.view;
        // With no view, the result is dropped and no analytics event is sent either.
        if (view != null) {
            view.showCouponStatus(response.returnCode, transType);
            reportReceiveCoupon(response);
        }
    }

    /**
     * A coupon was claimed; position is the adapter position sent with the request, and its row
     * is redrawn.
     */
    public void onCouponClaimed(int position) {
        // Only the row at position is redrawn; couponList itself is not changed here.
        notifyAdapter(position);
    }

    /**
     * notify adapter view to item change in Recycler View
     * @param position position that need to change
     */
    public void notifyAdapter(int position) {
        IUnclaimedCouponAdapterView adapterView = this.adapterView;
        if (adapterView != null) {
            adapterView.updateItem(position);
        }
    }

    public final void reportReceiveCoupon(DistributeActivityCouponResponse response) {
        Context context = contextRef.get();
        // Either null stops reporting, although the log text mentions only the context.
        if (context == null || response == null) {
            LogC.info(TAG, "reportReceiveCoupon, context is null.");
            return;
        }

        // LinkedHashMap keeps the keys in insertion order, so the event fields arrive as result
        // code, description, then coupon details.
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("operateType", "receive");
        paramsMap.put("resultCode", String.valueOf(response.returnCode));
        paramsMap.put("returnDesc", String.valueOf(response.getResultDesc()));
        // Only the first returned coupon is reported; any further coupons in the response are
        // ignored.
        if (response.getCoupons().size() > 0) {
            ServiceCouponInfo couponInfo = response.getCoupons().get(0);
            if (couponInfo != null) {
                paramsMap.put("activityCode", couponInfo.getActivityCode());
                paramsMap.put("activityName", couponInfo.getActivityName());
                paramsMap.put("couponBatchId", couponInfo.getCouponBatchId());
                paramsMap.put("couponId", couponInfo.getCouponId());
                paramsMap.put("couponType", couponInfo.getCouponType());
                paramsMap.put("couponFaceValue", couponInfo.getFaceValue());
            } else {
                LogC.debug(TAG, "reportReceiveCoupon, couponInfo is null.");
            }
        } else {
            LogC.debug(TAG, "reportReceiveCoupon, response coupon size is 0.");
        }
        NfcHianalyticsUtil.reportCouponEvent(contextRef.get(), paramsMap);
    }

    /**
     * Pending message set by autoReceiveCoupons and consumed by showToast; null or empty means
     * nothing to show.
     */
    public String toastMessage;

    /**
     * receive the filtered coupons that accept auto receiving and prepare the toast message
     * @param activityItems activity list
     * @param couponSource value each coupon is matched against
     * @param maxCount value each coupon is matched against
     * @return boolean if auto receive coupons or not
     */
    public boolean autoReceiveCoupons(List<ActivitiesItem> activityItems, String couponSource, String maxCount) {
        int count = 0;
        String toastMsg = "";
        // Refills the shared couponList, so coupons removed below also disappear from what
        // getCouponList returns.
        List<UnclaimedCouponInfo> couponList = filterCoupons(activityItems, couponSource, maxCount);

        Iterator<UnclaimedCouponInfo> iterator = couponList.iterator();
        while (iterator.hasNext()) {
            UnclaimedCouponInfo mInfo = iterator.next();
            // Coupons without auto-accept stay in the list for the user to claim by hand.
            if (!mInfo.isAutoAcceptCoupon()) {
                continue;
            }

            DistributeActivityCouponRequest request = new DistributeActivityCouponRequest();
            request.activityCode = mInfo.getActivityCode();
            // Uses the application context from BaseCommonContext rather than contextRef, and each
            // claim blocks the calling thread in turn.
            request.cplc = ESEInfoManager.getInstance(BaseCommonContext.getContext()).queryCplc();
            DistributeActivityCouponResponse response = new TransportCommonCardServer(BaseCommonContext.getContext()).distributeActivityCouponInfo(request);

            // Only return code 0 counts as claimed; any other code leaves the coupon in the list.
            if (response.returnCode == 0) {
                count++;
                // Removing through the iterator is what allows changing the list during the loop
                // without a ConcurrentModificationException.
                iterator.remove();
                reportReceiveCoupon(response);

                // Each success overwrites toastMsg with that coupon's tip or the default text, and
                // it is used only when exactly one claim succeeds.
                toastMsg = mInfo.getAutoAcceptCouponTips();
                if (StringUtil.isEmpty(toastMsg, true)) {
                    toastMsg = BaseCommonContext.getContext().getString(R.string.transportation_auto_recieve_coupon_tip, mInfo.getCouponName());
                }
            } else {
                LogC.info(TAG, "auto receive failed : " + response.getResultCode());
            }
        }

        LogC.info(TAG, "auto receive count : " + count);
        if (count == 0) {
            // With no success toastMessage is left as it was, so an earlier unshown message can
            // still appear in showToast.
            return false;
        }

        // One claim shows that coupon's own message; for example three successes discard their own
        // messages and show the default tip filled with the generic transport-coupon name.
        toastMessage = count == 1 ? toastMsg : BaseCommonContext.getContext().getString(R.string.transportation_auto_recieve_coupon_tip,
            BaseCommonContext.getContext().getString(R.string.transportation_transportation_coupon));
        return true;
    }

    /**
     * show auto receive toast
     * @param activity activity the toast is shown on
     */
    public void showToast(Activity activity) {
        // Nothing is shown until autoReceiveCoupons has stored a message.
        if (StringUtil.isNullOrEmpty(toastMessage)) {
            return;
        }
        FakeToastHelper toastHelper = new FakeToastHelper(activity);
        toastHelper.show(toastMessage, Toast.LENGTH_LONG);
        // Cleared after showing, so repeated calls show each stored message once.
        toastMessage = "";
    }
}
