/*
 * Binds an account row layout: after inflation, findViews looks up a bank-name label, an
 * account-number label and a radio button by resource names resolved through the shared
 * ResourceHelper, and the getters hand them to whatever fills the row.
 */
package com.caldenex.shexpress.ui.view.listitems;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldenex.foundation.android.ui.view.ListItemView;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.ResourceHelper;

public class AccountItem extends LinearLayout implements ListItemView {

	private TextView bankNameView;
	private TextView acctNoView;
	private RadioButton radioButton;
	
	private ResourceHelper res = AppContext.getInstance().res;
	
	public AccountItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TextView getAcctNoView() {
		return acctNoView;
	}

	public TextView getBankNameView() {
		return bankNameView;
	}
	
	public RadioButton getRadioButton() {
		return radioButton;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public final void findViews() {
		// The getters return null until this runs, and each cast fails if the view found under
		// that id is of another type.
		bankNameView = (TextView) this.findViewById(res.getResId("id", "tv_bankname"));
		acctNoView = (TextView) this.findViewById(res.getResId("id", "tv_acctno"));
		radioButton = (RadioButton) this.findViewById(res.getResId("id", "rbtn_acct"));
    }
}
