/*
 * Fills one list row for an auto-recharge record. The issuer record, found by the record's issuer
 * id, supplies the card name, card number and product id. The product id and the logical card
 * number together choose the card picture. The cancel button hands the bound record back to the
 * hosting SignRelationshipActivity, and hideLine decides whether the divider shows. bindData
 * relies on the views found in initView and reads hideLine at bind time, so setHideLine must run
 * before bindData to affect the row.
 */
package com.huawei.wallet.bankcard.signcontract.ui.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.signcontract.ui.activity.SignRelationshipActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.ui.holder.BaseHolder;

public class AutoRechargeViewHolder extends BaseHolder<AutoRecharge>
{
    public static final String logTag = "AutoRechargeViewHolder";

    public TextView cancelButton;

    public ImageView cardImage;

    /**
     * Built once in the constructor. The same default bus-card drawable serves as the placeholder
     * while loading, for a null source and on a load error, and every image path in loadCardImage
     * applies it.
     */
    public RequestOptions imageOptions;

    public TextView cardNumView;

    public TextView cardNameView;

    public View dividerLine;

    /**
     * Read only inside bindData, so a change through setHideLine shows on the next bind, not on
     * the row already drawn.
     */
    public boolean hideLine = false;

    public AutoRechargeViewHolder(final Activity activity, final ViewGroup parent)
    {
        super(activity, R.layout.item_sign_contract_autorecharge, parent);
        RequestOptions requestOptions = new RequestOptions();
        imageOptions =
                requestOptions.placeholder(R.drawable.bus_card_default).fallback(R.drawable.bus_card_default).error(R.drawable.bus_card_default);
    }

    @Override
    public void initView()
    {
        cardImage = findViewById(R.id.isccl_iv_img);
        cardNumView = findViewById(R.id.isccl_tv_card_num);
        cardNameView = findViewById(R.id.isccl_tv_card_name);
        cancelButton = findViewById(R.id.isccl_bt_cancel);
        dividerLine = findViewById(R.id.isccl_line);
    }

    @Override
    public void bindData(final AutoRecharge data)
    {
        // Any missing view or a null record stops binding after a log line, and the row keeps
        // whatever it showed before.
        if (null == cancelButton || null == cardImage || null == cardNumView)
        {
            LogC.error(logTag, " refreshUI view  cancelBT or cardIV or cardNumTV is null");
            return;
        }
        if (null == cardNameView || null == dividerLine || null == data)
        {
            LogC.error(logTag, " refreshUI view cardNameTV or lineView or autoRecharge is null");
            return;
        }
        // Name, card number and product id all come from the issuer record, not from the
        // AutoRecharge itself; only the logical card number is taken from the record.
        IssuerInfoItem infoItem =
                WalletCardInfoDBManager.getInstance(getActivity()).getIssuerInfo(data.getIssuerId());
        cardNameView.setText(infoItem.getName());
        loadCardImage(cardImage, infoItem.getProductId(), data.getLogicCardNo());
        cardNumView.setText(infoItem.getCardNum());
        // The listener is replaced on each bind and captures this record, so a recycled row always
        // cancels the record it was last bound to.
        cancelButton.setOnClickListener((view) ->
        {
            // With any other host, the click does nothing beyond the analytics call below.
            if (getActivity() instanceof SignRelationshipActivity)
            {
                LogC.info("AutoRechargeViewHolder", "setOnClickListener unsign");
                ((SignRelationshipActivity) getActivity()).onAutoRechargeClick(data);
            }
            ViewClickInstrumentation.clickOnView(view);
        });
        dividerLine.setVisibility(hideLine ? View.GONE : View.VISIBLE);
    }

    public final void loadCardImage(ImageView cardImage, String productId, String logicCardNo)
    {
        // Picks the picture in priority order: first a locally stored card picture for this
        // product and logical card number, then the product's picture URL from the card database,
        // then the bundled default drawable.
        String customImagePath =
                CardPicRescManager.getInstance(getActivity()).getCardPicPath(productId, logicCardNo);
        if (FileUtil.isFileExist(customImagePath))
        {
            // A plain substring test, so paths such as card.gif and card.gif.png both take the
            // animated branch. Anything else is loaded as a still image through the wallet image
            // loader.
            if (!customImagePath.contains(".gif"))
            {
                WalletImageRequest walletImageRequest =
                        new WalletImageRequest("AutoRechargeViewHolder_setBitMap_isccl_iv_img",
                                getActivity(), cardImage).setUrl(customImagePath)
                                .setRequestOptions(imageOptions);
                WalletImageLoader.loadImage(walletImageRequest);
            }
            else
            {
                // An optional per-product logo provider. When one exists, the animated picture is
                // drawn through a transformation built from it; otherwise the GIF is shown as is.
                TrafficGifLogoProvider trafficGifLogoProvider = Router.getBusCardCoverServer(getActivity())
                        .getTrafficGifLogoProvider(getActivity(), productId);
                if (trafficGifLogoProvider != null)
                {
                    Glide.with(getActivity()).asGif().load(customImagePath).apply(imageOptions)
                            .transform(new TrafficGifIconTransformation(getActivity(),
                                    trafficGifLogoProvider)).into(cardImage);
                }
                else
                {
                    Glide.with(getActivity()).asGif().load(customImagePath).apply(imageOptions).into(cardImage);
                }
            }
        }
        else
        {
            CardProductInfoItem item =
                    WalletCardInfoDBManager.getInstance(getActivity()).getCardProductInfo(productId);
            // Without a local file, a product record that has a picture URL lets the image be
            // fetched with the same options. A missing record or URL falls back to the default
            // drawable.
            if (item != null && item.getPictureUrl() != null)
            {
                WalletImageRequest walletImageRequest =
                        new WalletImageRequest("AutoRechargeViewHolder_setBitMap_isccl_iv_img",
                                getActivity(), cardImage).setUrl(item.getPictureUrl())
                                .setRequestOptions(imageOptions);
                WalletImageLoader.loadImage(walletImageRequest);
            }
            else
            {
                cardImage.setImageDrawable(getActivity().getResources().
                        getDrawable(R.drawable.bus_card_default));
            }
        }
    }

    public void setHideLine(boolean hideLine)
    {
        this.hideLine = hideLine;
    }
}
