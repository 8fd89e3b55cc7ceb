/*
 * Fills one row for a withholding contract. It resolves a product id for the linked card, and that
 * id decides between an animated card view and a plain picture loaded in the background. When
 * CommonUtil.isDeviceUnsupported is true, the id comes from the stored bank card found by the
 * contract's card reference id. Otherwise the hosting SignRelationshipActivity looks it up,
 * treating that id as a token id. The cancel button passes the bound contract to the activity's
 * onCancelClick, and hideLine, set through setHideLine before binding, hides the divider.
 */
package com.huawei.wallet.bankcard.signcontract.ui.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.signcontract.QueryProductPicTask;
import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;
import com.huawei.wallet.bankcard.signcontract.ui.activity.SignRelationshipActivity;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.ui.holder.BaseHolder;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;

public class RelationshipViewHolder extends BaseHolder<WithholdContract>
{
    public static final String logTag = "RelationshipViewHolder";

    public TextView cancelButton;

    public ImageView cardImage;

    public TextView cardNumView;

    public TextView cardNameView;

    public View dividerLine;

    public boolean hideLine = false;

    public RelationshipViewHolder(final Activity activity, final ViewGroup parent)
    {
        super(activity, R.layout.item_sign_contract_relationship, parent);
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

    /**
     * Returns true when the cancel button, card image, card number view or divider was not found;
     * bindData stops on true.
     */
    public final boolean areViewsNull()
    {
        if (cancelButton == null)
        {
            return true;
        }
        if (cardImage == null)
        {
            return true;
        }
        if (cardNumView == null)
        {
            return true;
        }
        return dividerLine == null;
    }

    @Override
    public void bindData(final WithholdContract data)
    {
        if (areViewsNull() || null == data)
        {
            LogC.error(logTag, " refreshUI view is null");
            return;
        }
        // Stays empty when no card info is found or the host is not a SignRelationshipActivity.
        // That empty id still flows into the checks and the picture task below.
        String productId = "";
        // Filled in only in the unsupported-device branch, so the issuer id on the card router is
        // set only in that case.
        BaseCardInfo baseCardInfo = null;
        if (CommonUtil.isDeviceUnsupported())
        {
            baseCardInfo = WalletCardInfoManagerUtil.
                    getBankCardInfoOperateInstance(getActivity()).
                    getCardInfoByRefId(data.getCardRefId());
            if (null != baseCardInfo)
            {
                productId = baseCardInfo.getBankProductId();
            }
        }
        else if (getActivity() instanceof SignRelationshipActivity)
        {
            productId = ((SignRelationshipActivity) getActivity()).queryNonPayProductByTokenId(data.getCardRefId());
        }
        else
        {
            LogC.error(logTag, "refreshUI instanceof error");
        }
        boolean isHuaWeiIssuerId = CardGlUtil.isHuaweiCardProductId(productId);
        if (isHuaWeiIssuerId)
        {
            cardNameView.setText(getActivity().getString(R.string.huaweicard_title));
            // Both branches switch the two image views in opposite directions, so a recycled row
            // never shows a stale view next to the new one.
            cardImage.setVisibility(View.GONE);
            // The animated card view is looked up on every bind rather than kept from initView.
            CardGlView cardGlView = findViewById(R.id.isccl_hcard_iv_img);
            cardGlView.setVisibility(View.VISIBLE);
            CardRounter cardRounter = new CardRounter();
            cardRounter.setProductId(productId);
            if (null != baseCardInfo)
            {
                cardRounter.setIssuerId(baseCardInfo.getBankIssuerId());
            }
            cardGlView.setCardRounter(cardRounter);
            FinancialRouter.getHuaweiCardManager(
                    getActivity()).loadCardView(getActivity(), cardGlView, null);
        }
        else
        {
            cardImage.setVisibility(View.VISIBLE);
            CardGlView cardGlView = findViewById(R.id.isccl_hcard_iv_img);
            cardGlView.setVisibility(View.GONE);
            // The picture is fetched on a pooled thread by a task that is handed the product id,
            // the activity and the target image view.
            ThreadPoolFactory.executeByType(10010, logTag, "QueryProductPicTask",
                    new QueryProductPicTask(productId, getActivity(), cardImage));
            // Cards carrying the pay-change tag get a fixed label, resolved by resource name at
            // runtime, instead of the contract's issuer name.
            if (UnionPayUtil.isPayChangeTag(productId))
            {
                int id = ResourceUtil.getStringId(getActivity(), "paychange_bill_item_desc_change_card");
                cardNameView.setText(getActivity().getString(id));
            }
            else
            {
                cardNameView.setText(data.getIssuerName());
            }
        }
        // For both card kinds, the masked card number is inserted into the card-number format
        // string.
        cardNumView.setText(getActivity().getString(
                R.string.bankcard_nfc_card_num_show, data.getCardnoToShow()));
        // Replaced on each bind and captures this contract, so a click always refers to the
        // contract last bound to the row. The analytics call runs whatever the host is.
        cancelButton.setOnClickListener((view) ->
        {
            if (getActivity() instanceof SignRelationshipActivity)
            {
                LogC.info("RelationshipViewHolder", "setOnClickListener unsign");
                ((SignRelationshipActivity) getActivity()).onCancelClick(data);
            }
            ViewClickInstrumentation.clickOnView(view);
        });
        dividerLine.setVisibility(hideLine ? View.GONE : View.VISIBLE);
    }

    public void setHideLine(boolean hideLine)
    {
        this.hideLine = hideLine;
    }
}
