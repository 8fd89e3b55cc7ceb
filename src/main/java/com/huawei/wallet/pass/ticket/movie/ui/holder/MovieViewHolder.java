/*
 * Holds TextView references for a title, a time and an address. The fields are public and also
 * have plain getters and setters, so callers can read or assign them either way.
 */
package com.huawei.wallet.pass.ticket.movie.ui.holder;

import android.widget.TextView;

public class MovieViewHolder {

    public TextView title;

    public TextView time;

    public TextView address;

    public TextView getTitle() {
        return this.title;
    }

    public TextView getTime() {
        return this.time;
    }

    public TextView getAddress() {
        return this.address;
    }

    public void setTitle(TextView textView) {
        this.title = textView;
    }

    public void setTime(TextView textView) {
        this.time = textView;
    }

    public void setAddress(TextView textView) {
        this.address = textView;
    }
}
