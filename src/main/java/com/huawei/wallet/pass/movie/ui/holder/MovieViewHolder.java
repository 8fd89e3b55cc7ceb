/*
 * Plain holder for three TextView references of a movie item, written and read through matching
 * setter and getter pairs with no other logic.
 */
package com.huawei.wallet.pass.movie.ui.holder;

import android.widget.TextView;

public class MovieViewHolder {
    /**
     * Each field stays null until its setter runs, and each getter returns whatever was last set,
     * without any check.
     */
    private TextView tvTimeOverDue;
    private TextView tvMovieName;
    private TextView tvMovieShowTime;

    public TextView getTvMovieName() {
        return tvMovieName;
    }

    public void setTvMovieName(TextView tvMovieName) {
        this.tvMovieName = tvMovieName;
    }

    public TextView getTvMovieShowTime() {
        return tvMovieShowTime;
    }

    public void setTvMovieShowTime(TextView tvMovieShowTime) {
        this.tvMovieShowTime = tvMovieShowTime;
    }

    public TextView getTvTimeOverDue() {
        return tvTimeOverDue;
    }

    public void setTvTimeOverDue(TextView tvTimeOverDue) {
        this.tvTimeOverDue = tvTimeOverDue;
    }
}
