/*
 * Shows one selectable card in a contract card list. The row shows the issuer name followed by the
 * card number in parentheses, a check mark when the contract is marked checked, and the issuer
 * logo fetched asynchronously. The stored card is found in one of two ways, depending on
 * CommonUtil.isDeviceUnsupported, and its bank issuer id is queried through the card info manager.
 * The callback posts the logo onto the UI thread through the static getLogoView accessor.
 */
package com.huawei.wallet.bankcard.signcontract.ui.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.holder.BaseHolder;
import com.huawei.wallet.util.CommonUtil;

import java.util.List;

public class SignContractCardItemViewHolder extends BaseHolder<WithholdContract>
{
    public static final String logTag = "OnlinePayCardItemViewHolder";

    public ImageView selectIcon;

    public ImageView logoView;

    public TextView nameView;

    public SignContractCardItemViewHolder(final Activity activity, final ViewGroup parent)
    {
        super(activity, R.layout.item_sign_contract_card_list_layout, parent);
    }

    @Override
    public void initView()
    {
        logoView = findViewById(R.id.isccll_iv_logo);
        nameView = findViewById(R.id.isccll_tv_cardname);
        selectIcon = findViewById(R.id.isccll_iv_select);
    }

    @Override
    public void bindData(final WithholdContract data)
    {
        if (null == selectIcon || null == logoView || null == nameView || null == data)
        {
            LogC.error(logTag, " refreshUI view is null");
            return;
        }
        // On supported devices the card list is scanned. On unsupported devices the card is found
        // directly, treating the contract's card reference id as a DPAN digest.
        if (!CommonUtil.isDeviceUnsupported())
        {
            List<BaseCardInfo> cardList = WalletCardInfoManagerUtil.getCardList(getActivity());
            BaseCardInfo baseCardInfo = null;
            // A linear scan that keeps the first entry whose getCardNo2 equals the card reference
            // id, skipping null entries. With no match, no logo query is made and the logo view
            // keeps its previous bitmap.
            for (int index = 0; index < cardList.size(); index++)
            {
                DBBankCardInfo bankCardInfo = (DBBankCardInfo) cardList.get(index);
                if (null != bankCardInfo && TextUtils.equals(bankCardInfo.getCardNo2(),
                        data.getCardRefId()))
                {
                    baseCardInfo = bankCardInfo;
                    LogC.info(logTag, " refreshUI exist ");
                    break;
                }
            }
            if (null != baseCardInfo)
            {
                Router.getCardInfoManager(getActivity()).queryBankIssuerInfo(baseCardInfo.getBankIssuerId(),
                        new QueryBankIssuerInfoCallback()
                {
                    // Helper on the callback object; it runs on the UI thread because
                    // onBankIssuerInfo calls it only through runOnUiThread.
                    public final void setLogoBitmap(final BankIssuerInfo bankIssuerInfo)
                    {
                        getLogoView(SignContractCardItemViewHolder.this).
                                setImageBitmap(bankIssuerInfo.getLogoIcon());
                    }

                    @Override
                    public void onBankIssuerInfo(final int returnCode, final BankIssuerInfo bankIssuerInfo)
                    {
                        // The bitmap is posted to the UI thread with runOnUiThread before the view
                        // is touched. A null issuer result only logs the return code.
                        if (bankIssuerInfo != null)
                        {
                            getActivity().runOnUiThread(() -> setLogoBitmap(bankIssuerInfo));
                        }
                        else
                        {
                            LogC.error(logTag, " queryBankIssuerInfoCallback bankIssuerInfo is null and returnCode is " + returnCode);
                        }
                    }
                });
            }
        }
        else
        {
            BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByDpanDigest(getActivity(),
                    data.getCardRefId());
            if (baseCardInfo != null)
            {
                Router.getCardInfoManager(getActivity()).queryBankIssuerInfo(baseCardInfo.getBankIssuerId(), new QueryBankIssuerInfoCallback()
                {
                    @Override
                    public void onBankIssuerInfo(final int returnCode, final BankIssuerInfo bankIssuerInfo)
                    {
                        if (bankIssuerInfo != null)
                        {
                            getActivity().runOnUiThread(() -> setLogoBitmap(bankIssuerInfo));
                        }
                        else
                        {
                            LogC.error(logTag, " queryBankIssuerInfoCallback bankIssuerInfo is null and returnCode is " + returnCode);
                        }
                    }

                    public final void setLogoBitmap(final BankIssuerInfo bankIssuerInfo)
                    {
                        getLogoView(SignContractCardItemViewHolder.this).setImageBitmap(bankIssuerInfo.getLogoIcon());
                    }
                });
            }
        }
        // Visibility is set both ways, so a recycled row does not keep a check mark from a
        // previous contract.
        if (data.isCheck())
        {
            selectIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            selectIcon.setVisibility(View.GONE);
        }
        // For example, issuer name Bank A and card number 1234 give Bank A(1234). This text is set
        // at once, before any logo arrives.
        nameView.setText(data.getIssuerName() + "(" + data.getCardnoToShow() + ")");
    }

    /**
     * Static accessor that the anonymous callbacks use to reach the holder's logo view through the
     * outer instance.
     */
    public static ImageView getLogoView(final SignContractCardItemViewHolder signContractCardItemViewHolder)
    {
        return signContractCardItemViewHolder.logoView;
    }
}
