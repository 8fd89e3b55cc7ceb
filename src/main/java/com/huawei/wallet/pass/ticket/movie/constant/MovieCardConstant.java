/*
 * String constants for the movie card screens. Most values are identical to their own field names,
 * so renaming a field does not change the string it yields. The five fields whose names end in Png
 * hold image file names instead.
 */
package com.huawei.wallet.pass.ticket.movie.constant;

public class MovieCardConstant {
    public static final String bannerAppLink1 = "bannerAppLink1";
    public static final String bannerAppLink2 = "bannerAppLink2";
    public static final String bannerAppLink3 = "bannerAppLink3";
    public static final String bannerImage1 = "bannerImage1";
    public static final String bannerImage2 = "bannerImage2";
    public static final String bannerImage3 = "bannerImage3";
    public static final String banner1Png = "banner1.png";
    public static final String banner2Png = "banner2.png";
    public static final String banner3Png = "banner3.png";
    public static final String cinemaName = "cinemaName";
    public static final String contactCustomerService = "contactCustomerService";
    public static final String endTime = "endTime";
    public static final String hallName = "hallName";
    public static final String hotplayingH5 = "hotplayingH5";
    public static final String hotplayingAppLink = "hotplayingAppLink";
    public static final String homePng = "home.png";
    public static final String mallH5 = "mallH5";
    public static final String mallAppLink = "mallAppLink";
    public static final String movieImagePng = "movieImage.png";
    public static final String movieName = "movieName";
    public static final String seatInfo = "seatInfo";
    public static final String showtimeInfo = "showtimeInfo";
    public static final String ticketCode1 = "ticketCode1";
    public static final String ticketCode2 = "ticketCode2";
    /**
     * This is the only value that is neither its own field name nor a png file name. It is a
     * dotted identifier in reverse-domain form.
     */
    public static final String unionCouponAppId = "hwpass.huawei.fintech.pass.union.coupon";
}
