/*
 * Turns card store database rows into CardBean entries and hands them to a CardListView for
 * display. The constructor finds the list view in the given layout and creates one recommendation
 * helper, which later fills in each card's short description. handleData rejects empty input and
 * passes the rest to buildCardBeans. That method builds one bean per row. It attaches a background
 * image when the stored bytes decode within a pixel limit. It also adds a right-hand button whose
 * text, style and click action depend on the row's authorization state.
 */
package com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardlistview.CardListView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.cardstore.logic.data.db.CardStoreDBManager;
import com.huawei.wallet.pass.cardstore.logic.data.db.CardstoreListDBInfo;
import com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.CardStoreDataRecommendControl;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipForAuthorizionListener;
import com.huawei.wallet.pass.membership.airline.ui.detail.MemberShipDetailActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class MembershipCardApplyListViewManager {

    /**
     * Looked up once in the constructor by resource ID; the cast throws ClassCastException if that
     * ID does not refer to a CardListView.
     */
    private final CardListView cardListView;

    private Activity activity;

    /**
     * Created from the application context rather than the activity, and reused for the
     * description of every card.
     */
    CardStoreDataRecommendControl cardStoreDataRecommendControl;

    public MembershipCardApplyListViewManager(Activity activity, View view, int cardListResId, Handler handler) {
        this.activity = activity;
        this.cardListView = (CardListView) view.findViewById(cardListResId);
        cardStoreDataRecommendControl = new CardStoreDataRecommendControl(this.activity.getApplicationContext());
    }

    public void loadData() {

    }

    /**
     * For null or empty input the method returns without calling the list view, so whatever it
     * already shows is left unchanged. Otherwise the built beans go to setCardData in a single
     * call.
     */
    public void handleData(List<CardstoreListDBInfo> cardstoreListDBInfos) {
        if (null == cardstoreListDBInfos || cardstoreListDBInfos.size() <= 0) {
            return;
        }
        LogC.i("MembershipCardApplyListViewManager", "cardstoreListDBInfos list.size() is " + cardstoreListDBInfos.size(), false);
        final List<CardBean> cardList = buildCardBeans(cardstoreListDBInfos, activity);
        cardListView.setCardData(cardList);
    }

    /**
     * Returns an empty list for null or empty input; otherwise it returns one bean per row, in
     * input order.
     */
    private List<CardBean> buildCardBeans(List<CardstoreListDBInfo> cardstoreListDBInfos, Activity activity) {
        List<CardBean> cardBeans = new ArrayList<>();
        if (null != cardstoreListDBInfos && cardstoreListDBInfos.size() > 0) {
            for (final CardstoreListDBInfo cardstoreListDBInfo : cardstoreListDBInfos) {
                final CardBean cardBean = new CardBean(null);
                // The bytes are requested with only the application, nothing from the current row,
                // and are fetched and decoded again on every pass of the loop.
                byte[] bgImgData = CardStoreDBManager.getInstance().getFileBytes(activity.getApplication());
                if (bgImgData != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bgImgData, 0, bgImgData.length, options);
                    // a bounds-only decode returns no bitmap, the size is in the options
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;
                    // The limit is 30 × 1024 × 1024 = 31,457,280 pixels. For example, a 4000 ×
                    // 3000 image has 12,000,000 pixels and goes on to a full decode. An 8000 ×
                    // 4000 image has 32,000,000, so it is logged and the bean gets no image.
                    if (imageHeight * imageWidth < 30 * 1024 * 1024) {
                        options.inJustDecodeBounds = false;
                        // The full decode only shows that the bytes form a readable image; the
                        // bean keeps the raw bytes, not this bitmap.
                        bitmap = BitmapFactory.decodeByteArray(bgImgData, 0, bgImgData.length, options);
                        if(bitmap != null) {
                            cardBean.setImageBitmap(bgImgData);
                        }
                    }else {
                        LogC.e("MembershipCardApplyListViewManager", "the file is too big", false);
                    }
                }
                // Runs before the button is chosen, so every bean gets its description whatever
                // its authorization state.
                cardStoreDataRecommendControl.setCardSimpleDes(cardBean,cardstoreListDBInfo.getPassData());
                // Only state 0 gets the apply button, with the shared button background and the
                // authorization listener. Every other value, including unexpected ones, falls
                // through to the detail button.
                if (cardstoreListDBInfo.getAuthState() == 0){
                    CardTextInfo cardTextInfo = new CardTextInfo(activity.getString(R.string.ps_cardstore_immediate_application));
                    cardTextInfo.setTextSize(13.0f);
                    cardTextInfo.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    cardTextInfo.setTextColor(activity.getResources().getColor(R.color.emui_button_text_color));
                    cardTextInfo.setBackgroundSelector(R.drawable.button_bg_selector);
                    cardBean.setRightButton(cardTextInfo);
                    cardBean.getRightButton().setClickListener(new MembershipForAuthorizionListener(activity));
                }else {
                    // The detail variant uses larger 14 sp text in the theme's highlight color on
                    // a transparent background. A click opens MemberShipDetailActivity through
                    // SafeStartActivityUtil.
                    CardTextInfo cardTextInfo = new CardTextInfo(activity.getString(R.string.ps_cardstore_view_detail));
                    cardTextInfo.setTextSize(14.0f);
                    cardTextInfo.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    cardTextInfo.setTextColor(activity.getResources().getColor(com.huawei.base.R.color.attr_color_control_highlight, activity.getTheme()));
                    cardBean.setRightButton(cardTextInfo);
                    cardTextInfo.setBackgroundSelector(R.drawable.transparent);
                    cardBean.getRightButton().setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SafeStartActivityUtil.startActivity(activity,new Intent(activity,MemberShipDetailActivity.class));
                        }
                    });
                }
                cardBeans.add(cardBean);
            }
        }
        return cardBeans;
    }
}
