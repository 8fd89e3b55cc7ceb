package com.huawei.wallet.base.pass.view.contans;

/**
 * Movie ticket
 *
 */
public class MoviePassContants {
    /**
     * Key for the first ticket code. TICKET_CODE_2 holds the second one.
     */
    public static final String TICKET_CODE_1 = "ticketCode1";

    /**
     * Key for the name of the cinema.
     */
    public static final String CINEMA_NAME = "cinemaName";

    /**
     * Which hall
     */
    public static final String HALL_NAME = "hallName";

    /**
     * Movie name
     */
    public static final String MOVIE_NAME = "movieName";

    /**
     * seat
     */
    public static final String SEAT_INFO = "seatInfo";

    /**
     * Time of showing
     */
    public static final String SHOW_TIME_INFO = "showtimeInfo";

    /**
     * The Movie code
     */
    public static final String TICKET_CODE_2 = "ticketCode2";
}
