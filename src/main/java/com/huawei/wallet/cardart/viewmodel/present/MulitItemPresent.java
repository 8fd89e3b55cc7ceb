/*
 * Handles clicks on cover list items. A button click is handed to the shared view model, while a
 * click on the item itself reports the cover to analytics and opens the cover detail screen. The
 * view model, page type, source type and report bean come from the constructor and are shared by
 * every click, and the report bean is rewritten with the fields of each cover that is opened.
 */
package com.huawei.wallet.cardart.viewmodel.present;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.cardart.bean.CardfaceReportBean;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.mvvm.BaseCoverItemPresent;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.view.BusCardCoverDetailActivity;
import com.huawei.wallet.cardart.viewmodel.BaseBuscardCoverViewModel;
import com.huawei.wallet.cardart.viewmodel.data.HideKeyboardEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import org.greenrobot.eventbus.EventBus;

public class MulitItemPresent implements BaseCoverItemPresent<ItemBean> {
    public static final String TAG = "MulitItemPresent";
    /**
     * Extra key under which the detail screen receives the clicked TrafficCoverItem.
     */
    public static final String INTENT_KEY_TRAFFIC_ITEM = "intent_key_traffic_item";
    public final Context context;
    public final BaseBuscardCoverViewModel viewModel;
    public CardArtConstant.PageType pageType;
    public final CardfaceReportBean reportBean;
    public int sourceType;

    public MulitItemPresent(Context context, int sourceType, BaseBuscardCoverViewModel baseBuscardCoverViewModel, CardArtConstant.PageType pageType2, CardfaceReportBean cardfaceReportBean) {
        this.sourceType = sourceType;
        this.context = context;
        this.viewModel = baseBuscardCoverViewModel;
        this.pageType = pageType2;
        this.reportBean = cardfaceReportBean;
    }

    public void jumpToDetailActivity(TrafficCoverItem trafficCoverItem) {
        if (trafficCoverItem == null) {
            LogC.info(TAG, "BuscardCoverSelectedFragment jumpToDetailActivity item is null");
            return;
        }
        Intent intent = new Intent(this.context, BusCardCoverDetailActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra("from", this.pageType);
        safeIntent.putExtra(INTENT_KEY_TRAFFIC_ITEM, trafficCoverItem);
        safeIntent.putExtra("mainService", this.viewModel.getName());
        Context context2 = this.context;
        // An Activity context starts the detail screen for a result with request code 0; any other
        // context starts it without asking for a result.
        if (context2 instanceof Activity) {
            SafeStartActivityUtil.startActivityForResultPlain((Activity) context2, safeIntent, 0);
        } else {
            SafeStartActivityUtil.startContextActivity(context2, safeIntent);
        }
    }

    @Override // com.huawei.wallet.cardart.mvvm.BaseCoverItemPresent
    public void onCoverItemClick(View view, int i, ItemBean itemBean) {
        TrafficCoverItem coverItem = itemBean.getCoverItem();
        if (coverItem == null) {
            LogC.info(TAG, "MulitItemPresent onDownLoadClick itembean is not item");
        } else if (!"inValid".equals(itemBean.getName())) {
            // The keyboard is hidden through the event bus before the view model handles the
            // button, and this presenter's sourceType is passed along.
            EventBus.getDefault().post(new HideKeyboardEvent());
            this.viewModel.onItemButtonClick(view, coverItem, i, this.sourceType);
        }
    }

    @Override // com.huawei.wallet.cardart.mvvm.BaseCoverItemPresent
    public void onItemClick(View view, int i, ItemBean itemBean) {
        // Repeated clicks on the same view id are dropped, so a quick double tap opens the detail
        // screen once.
        if (!WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            TrafficCoverItem coverItem = itemBean.getCoverItem();
            if (coverItem == null) {
                LogC.info(TAG, "MulitItemPresent onDownLoadClick itembean is not item");
            } else if (!"inValid".equals(itemBean.getName())) {
                // Covers out of stock stay in the list but cannot be opened; the return skips both
                // the report and the navigation.
                if (!coverItem.getDisplayRuleData().isInStock()) {
                    LogC.info(TAG, "onItemClick: cant click with zero stock");
                    return;
                }
                CardfaceReportBean cardfaceReportBean = this.reportBean;
                // Without a report bean the analytics step is skipped but the detail screen still
                // opens. The bean is changed in place, so it keeps the id, name, category and
                // material of the last cover opened.
                if (cardfaceReportBean != null) {
                    cardfaceReportBean.setCardFaceId(coverItem.getCardFaceId());
                    this.reportBean.setCardFaceName(coverItem.getCardFaceName());
                    this.reportBean.setCardFaceCategory(coverItem.getCardFaceCategory());
                    this.reportBean.setMaterial(coverItem.getCardFaceMaterial());
                    NfcHianalyticsUtil.reportCardFaceShop(this.context, this.reportBean.getSourceId(), this.reportBean.toMap());
                }
                jumpToDetailActivity(coverItem);
            }
        }
    }
}
