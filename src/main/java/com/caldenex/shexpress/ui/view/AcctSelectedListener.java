package com.caldenex.shexpress.ui.view;

import com.caldenex.shexpress.bean.PayCard;

/** Told which card was picked in an AccountsSelector. */
public interface AcctSelectedListener {
    void onSelected(PayCard card);
}
