/*
 * Lists cards that are not yet active; each row shows a logo, a name and an activate button whose
 * taps go to a ClickCallBack. For each row showCardInfo splits on the card's original data. Pass
 * data reads its picture and name from the pass common fields and loads the picture from a bundled
 * resource or a URL. Anything else is treated as a UniCardInfo whose card number becomes the name.
 * The list comes from the constructor or from setData, and the callback comes from setCallBack.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.health.HealthPackageUtil;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.business.access.data.AccessCardsDataAdapter;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class NotActiveCardAdapter extends RecyclerView.Adapter<NotActiveCardAdapter.NotActiveCardHolder> {
    /**
     * Overwritten on every bind with the info for the row being bound, and read within that same
     * bind to choose the placeholder image.
     */
    private TACardInfo taCardInfo;
    private Context context;
    private ClickCallBack clickCallBack;
    private List<CardBean> cardList;

    public interface ClickCallBack {
        void onClickEvent(int i, CardBean cardBean);
    }

    public NotActiveCardAdapter(Context context, List<CardBean> cardList) {
        this.cardList = cardList;
        this.context = context;
    }

    /**
     * Leaves cardList null, so no rows show until setData supplies a list.
     */
    public NotActiveCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference and redraws every row.
     */
    public void setData(List<CardBean> list) {
        this.cardList = list;
        notifyDataSetChanged();
    }

    public void setCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @NonNull
    public NotActiveCardHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NotActiveCardHolder(LayoutInflater.from(this.context).inflate(R.layout.item_not_active_card, viewGroup, false), this.clickCallBack);
    }

    @SuppressLint({"StringFormatMatches"})
    public void onBindViewHolder(@NonNull final NotActiveCardHolder notActiveCardHolder, final int i) {
        showCardInfo(this.cardList.get(i), notActiveCardHolder.cardLogoImage, notActiveCardHolder.cardNameText, notActiveCardHolder.notActiveLayout);
        if (notActiveCardHolder.activeButton == null) {
            LogC.i("NotActiveCardAdapter", "onBindViewHolder holder.btnActive is null", false);
            return;
        }
        // The position is kept in the button tag at bind time, and on a tap the card at that index
        // is fetched from the list held at that moment.
        notActiveCardHolder.activeButton.setTag(Integer.valueOf(i));
        notActiveCardHolder.activeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The callback is read from the adapter field at tap time, so setCallBack may run
                // after rows are bound but must run before the first tap.
                int intValue = ((Integer) view.getTag()).intValue();
                if (intValue >= 0) {
                    NotActiveCardAdapter.this.clickCallBack.onClickEvent(intValue, NotActiveCardAdapter.this.cardList.get(intValue));
                }
            }
        });
    }

    /**
     * Looks up the four row views once when the holder is created.
     */
    class NotActiveCardHolder extends RecyclerView.ViewHolder {
        private TextView cardNameText;
        private Button activeButton;
        private RoundCornersImageView cardLogoImage;
        private LinearLayout notActiveLayout;

        private NotActiveCardHolder(@NonNull View view, ClickCallBack clickCallBack) {
            super(view);
            this.cardLogoImage = (RoundCornersImageView) view.findViewById(R.id.cardLogoIv);
            this.cardNameText = (TextView) view.findViewById(R.id.cardNameTv);
            this.activeButton = (Button) view.findViewById(R.id.btn_active);
            this.notActiveLayout = (LinearLayout) view.findViewById(R.id.ll_not_active);
        }
    }

    private void showCardInfo(CardBean cardBean, RoundCornersImageView roundCornersImageView, TextView textView, LinearLayout linearLayout) {
        String cardName;
        if (isPassData(cardBean)) {
            IPassData iPassData = (IPassData) cardBean.getOrgData();
            String passId = iPassData.getPassId();
            String passType = iPassData.getPassType();
            String picUrl = WhiteCardUtils.getValueFromPassCommonFields(passType, passId, "EMUI10PicUrl");
            String cardPictureId = WhiteCardUtils.getValueFromPassCommonFields(passType, passId, "CARDPICTUREID");
            // When the primary picture field is empty, the URL falls back to the first entry of
            // the picUrl list field.
            if (StringUtil.isEmpty(picUrl, true)) {
                picUrl = WhiteCardUtils.getValueFromPassCommonFields(passType, passId, "picUrl[0]");
            }
            this.taCardInfo = WalletTAProxy.getTAInfo(this.context, passType, passId);
            // The name falls back in the same way, to the first text entry when the card-name
            // field is empty.
            cardName = WhiteCardUtils.getValueFromPassCommonFields(passType, passId, "CardName");
            if (StringUtil.isEmpty(cardName, true)) {
                cardName = WhiteCardUtils.getValueFromPassCommonFields(passType, passId, "text[0]");
            }
            // A picture id is tried as a bundled resource first; the URL is loaded only if that
            // fails or no id is set.
            if (!StringUtil.isEmpty(cardPictureId, true)) {
                if (!AccessCardsDataAdapter.isLoadCardPicRes(this.context, roundCornersImageView, cardPictureId)) {
                    loadCardPicUrl(this.context, picUrl, roundCornersImageView, this.taCardInfo);
                }
            } else {
                loadCardPicUrl(this.context, picUrl, roundCornersImageView, this.taCardInfo);
            }
        } else {
            // Any bean that is not pass data is cast to UniCardInfo, so the original data must be
            // one of these two types.
            UniCardInfo uniCardInfo = (UniCardInfo) cardBean.getOrgData();
            this.taCardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(uniCardInfo.getAid());
            cardName = uniCardInfo.getCardNum();
        }
        // An empty name hides the whole not-active layout and leaves the text as it was; a later
        // non-empty name makes the layout visible again.
        if (TextUtils.isEmpty(cardName)) {
            linearLayout.setVisibility(View.GONE);
            LogC.i("NotActiveCardAdapter", "name is null", false);
            return;
        }
        linearLayout.setVisibility(View.VISIBLE);
        textView.setText(cardName);
    }

    /**
     * The placeholder chosen from the TA info is used while loading, for a null URL and on a load
     * error. In the health package a fixed drawable is shown and no URL is loaded.
     */
    public static void loadCardPicUrl(Context context, String str, RoundCornersImageView roundCornersImageView, TACardInfo tACardInfo) {
        int accessDefaultPic = AccessCardsDataAdapter.getCardPlaceholder(tACardInfo);
        LogC.d("NotActiveCardAdapter", "picUrl = " + str + ", accessDefaultPic = " + accessDefaultPic, false);
        RequestOptions requestOptions = new RequestOptions().placeholder(accessDefaultPic).fallback(accessDefaultPic).error(accessDefaultPic);
        if (!HealthPackageUtil.isHealthPackage()) {
            HwGlideUtil.loadImage(context, str, roundCornersImageView, requestOptions);
        } else {
            roundCornersImageView.setImageResource(R.drawable.accesss_edit_select_big1);
        }
    }

    private boolean isPassData(CardBean cardBean) {
        if (cardBean.getOrgData() instanceof IPassData) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 while no list has been set.
     */
    public int getItemCount() {
        List<CardBean> list = this.cardList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }
}
