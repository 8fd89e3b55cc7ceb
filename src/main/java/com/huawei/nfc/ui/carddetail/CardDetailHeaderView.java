/*
 * Header for the card detail screen that inflates nfc_card_detail_header into itself and fills one
 * of two sub-layouts from a CardInfo. setHeadView shows the opened layout, with the small logo,
 * the description and, when balanceVisible is 1, a bold formatted balance, for status 5; any other
 * status shows the unopen layout with the big logo and the description. Both logos come from
 * CardRepository, looked up by card type and logo key.
 */
package com.huawei.nfc.ui.carddetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.NfcIdRes;
import com.huawei.nfc.NfcLayoutRes;
import com.huawei.nfc.NfcStringRes;
import com.huawei.nfc.util.NfcStringUtil;
import com.huawei.nfc.logic.impl.CardRepository;
import com.huawei.nfc.logic.model.CardInfo;

public class CardDetailHeaderView extends LinearLayout {

	private LinearLayout openedLayout;

	private LinearLayout unopenLayout;

	private ImageView bigLogo;

	private ImageView smallLogo;

	private TextView balanceValue;

	private TextView balanceName;

	private TextView openedDescription;

	private TextView unopenDescription;

	/**
	 * Kept for string formatting and for the repository lookups in getLogoBitmap.
	 */
	private Context context;

	public CardDetailHeaderView(Context context) {
		super(context);
		
		this.context = context;

		LayoutInflater.from(this.context).inflate(
				NfcLayoutRes.nfc_card_detail_header, this);
		
		openedLayout = (LinearLayout) findViewById(NfcIdRes.opened_layout);
		unopenLayout = (LinearLayout) findViewById(NfcIdRes.unopen_layout);
		bigLogo = (ImageView) findViewById(NfcIdRes.card_logo_big);
		smallLogo = (ImageView) findViewById(NfcIdRes.card_logo_small);
		balanceValue = (TextView) findViewById(NfcIdRes.balance_value);
		// Shows a zero balance formatted by formatBalance until setHeadView supplies the card's
		// value.
		balanceValue.setText(NfcStringUtil.formatBalance(0));
		balanceName = (TextView) findViewById(NfcIdRes.balance_name);
		openedDescription = (TextView) findViewById(NfcIdRes.opened_card_descriptions);
		unopenDescription = (TextView) findViewById(NfcIdRes.unopen_card_descriptions);

	}

	/**
	 * Each call asks CardRepository.getInstance for the logo by cardType and logoKey; nothing is
	 * cached in this view.
	 */
	private Bitmap getLogoBitmap(CardInfo cardInfo) {
		Bitmap logoBitmap = CardRepository.getInstance(context).loadLogo(
				cardInfo.cardType, cardInfo.logoKey);
		return logoBitmap;

	}

	public void setHeadView(CardInfo cardInfo) {

		// adjust desc position
		if (5 == cardInfo.status) {

			unopenLayout.setVisibility(View.GONE);
			openedLayout.setVisibility(View.VISIBLE);

			smallLogo.setImageBitmap(getLogoBitmap(cardInfo));
			// Any value other than 1 hides both the balance value and its label.
			if (cardInfo.balanceVisible == 1) {
				this.balanceValue
						.setVisibility(LinearLayout.VISIBLE);
				balanceName
						.setVisibility(LinearLayout.VISIBLE);
				// The balance is formatted by formatBalance, then placed into the
				// nfc_balance_value string.
				this.balanceValue.setText(context.getString(
						NfcStringRes.nfc_balance_value,
						NfcStringUtil.formatBalance(cardInfo.balance)));

				this.balanceValue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}else{
				this.balanceValue
				.setVisibility(LinearLayout.GONE);
		balanceName
				.setVisibility(LinearLayout.GONE);
			}
			openedDescription.setText(cardInfo.description);
		} else {
			openedLayout.setVisibility(View.GONE);
			unopenLayout.setVisibility(View.VISIBLE);

			bigLogo.setImageBitmap(getLogoBitmap(cardInfo));
			unopenDescription.setText(cardInfo.description);
		}
	}
}
