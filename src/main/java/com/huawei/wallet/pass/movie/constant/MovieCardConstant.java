/*
 * Holds string constants for movie cards. They cover keys for pass fields such as cinema, hall,
 * seat, show time, end time and ticket codes, keys for the banner, hot-playing and mall links, and
 * file names for the banner, home and movie images.
 */
package com.huawei.wallet.pass.movie.constant;

public class MovieCardConstant {
    /**
     * Banner file names, image keys and app link keys are numbered 1 to 3 in parallel, one set per
     * banner.
     */
    public static final String BANNER_1_PNG_NAME = "banner1.png";

    public static final String BANNER_2_PNG_NAME = "banner2.png";

    public static final String BANNER_3_PNG_NAME = "banner3.png";

    public static final String BANNER_APPLINK_1 = "bannerAppLink1";

    public static final String BANNER_APPLINK_2 = "bannerAppLink2";

    public static final String BANNER_APPLINK_3 = "bannerAppLink3";

    public static final String BANNER_IMAGE_1 = "bannerImage1";

    public static final String BANNER_IMAGE_2 = "bannerImage2";

    public static final String BANNER_IMAGE_3 = "bannerImage3";

    public static final String CINEMA_NAME = "cinemaName";

    public static final String CONTACT_CUSTOMER_SERVICE = "contactCustomerService";

    public static final String END_TIME_INFO = "endTime";

    public static final String HALL_NAME = "hallName";

    public static final String HOME_PNG_NAME = "home.png";

    /**
     * The hot-playing and mall entries each have an app link key and an H5 key.
     */
    public static final String HOT_PLAYING_APPLINK = "hotplayingAppLink";

    public static final String HOT_PLAYING_H5 = "hotplayingH5";

    public static final String MALL_APPLINK = "mallAppLink";

    public static final String MALL_H5 = "mallH5";

    public static final String MOVIE_IMAGE_NAME = "movieImage.png";

    public static final String MOVIE_NAME = "movieName";

    public static final String SEAT_INFO = "seatInfo";

    public static final String SHOW_TIME_INFO = "showtimeInfo";

    public static final String TICKET_CODE_1 = "ticketCode1";

    public static final String TICKET_CODE_2 = "ticketCode2";

    /**
     * A full dotted pass type identifier rather than a field key or a file name.
     */
    public static final String UNIONPAY_PASSTYPE = "hwpass.huawei.fintech.pass.union.coupon";
}
