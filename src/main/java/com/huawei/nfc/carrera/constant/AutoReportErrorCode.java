/*
 * Holds a flat table of public static final int codes in one nine-digit range, each named after
 * its own value, so callers can refer to a code by a constant instead of repeating the literal.
 * There are no methods and no mutable state. The values are compile-time constants, so Java copies
 * them into every class that reads them, and a changed value here takes effect there only after
 * those classes are recompiled. Three _ALIAS names carry the same value as another constant, so
 * two names can denote one code.
 */
package com.huawei.nfc.carrera.constant;

/**
 * Every field's name repeats its number, so renumbering a field means renaming it as well, or the
 * name will state a value the field no longer holds.
 */
public class AutoReportErrorCode {
    /**
     * Starts the run 907125700 to 907125705. The table then jumps to 907125715, and it skips
     * several other ten-step ranges further on, so a value between runs, such as 907125710, has no
     * name here.
     */
    public static final int AUTO_REPORT_ERROR_907125700 = 907125700;
    /**
     * Same value as the line above, so both names compare equal with ==. A switch cannot list both
     * as case labels, because Java rejects duplicate case constants in one switch.
     */
    public static final int AUTO_REPORT_ERROR_907125700_ALIAS = 907125700;
    public static final int AUTO_REPORT_ERROR_907125701 = 907125701;
    public static final int AUTO_REPORT_ERROR_907125702 = 907125702;
    public static final int AUTO_REPORT_ERROR_907125703 = 907125703;
    public static final int AUTO_REPORT_ERROR_907125704 = 907125704;
    public static final int AUTO_REPORT_ERROR_907125705 = 907125705;
    /**
     * Starts the run 907125715 to 907125720, which continues past the alias below. Reading the
     * table in order does not give sorted values, because the alias lines are interleaved.
     */
    public static final int AUTO_REPORT_ERROR_907125715 = 907125715;
    public static final int AUTO_REPORT_ERROR_907125716 = 907125716;
    public static final int AUTO_REPORT_ERROR_907125717 = 907125717;
    /**
     * Sits among the 9071257xx codes but equals 907125795, which is declared further down.
     * Declaration order has no effect on values, since each field is initialised from a literal
     * rather than from another field.
     */
    public static final int AUTO_REPORT_ERROR_907125795_ALIAS = 907125795;
    public static final int AUTO_REPORT_ERROR_907125718 = 907125718;
    public static final int AUTO_REPORT_ERROR_907125719 = 907125719;
    public static final int AUTO_REPORT_ERROR_907125720 = 907125720;
    /**
     * Starts the run 907125735 to 907125749, fifteen consecutive codes with no alias among them.
     */
    public static final int AUTO_REPORT_ERROR_907125735 = 907125735;
    public static final int AUTO_REPORT_ERROR_907125736 = 907125736;
    public static final int AUTO_REPORT_ERROR_907125737 = 907125737;
    public static final int AUTO_REPORT_ERROR_907125738 = 907125738;
    public static final int AUTO_REPORT_ERROR_907125739 = 907125739;
    public static final int AUTO_REPORT_ERROR_907125740 = 907125740;
    public static final int AUTO_REPORT_ERROR_907125741 = 907125741;
    public static final int AUTO_REPORT_ERROR_907125742 = 907125742;
    public static final int AUTO_REPORT_ERROR_907125743 = 907125743;
    public static final int AUTO_REPORT_ERROR_907125744 = 907125744;
    public static final int AUTO_REPORT_ERROR_907125745 = 907125745;
    public static final int AUTO_REPORT_ERROR_907125746 = 907125746;
    public static final int AUTO_REPORT_ERROR_907125747 = 907125747;
    public static final int AUTO_REPORT_ERROR_907125748 = 907125748;
    public static final int AUTO_REPORT_ERROR_907125749 = 907125749;
    /**
     * Starts the run 907125755 to 907125761. The 907125889 alias is declared inside this run, so
     * its position says nothing about its value.
     */
    public static final int AUTO_REPORT_ERROR_907125755 = 907125755;
    public static final int AUTO_REPORT_ERROR_907125756 = 907125756;
    public static final int AUTO_REPORT_ERROR_907125757 = 907125757;
    public static final int AUTO_REPORT_ERROR_907125758 = 907125758;
    public static final int AUTO_REPORT_ERROR_907125759 = 907125759;
    /**
     * Equals 907125889 near the end of the table. Code comparing a received int against either
     * name matches the same number, and a lookup keyed by value cannot tell which of the two names
     * was used.
     */
    public static final int AUTO_REPORT_ERROR_907125889_ALIAS = 907125889;
    public static final int AUTO_REPORT_ERROR_907125760 = 907125760;
    public static final int AUTO_REPORT_ERROR_907125761 = 907125761;
    /**
     * Starts the run 907125765 to 907125779, fifteen consecutive codes.
     */
    public static final int AUTO_REPORT_ERROR_907125765 = 907125765;
    public static final int AUTO_REPORT_ERROR_907125766 = 907125766;
    public static final int AUTO_REPORT_ERROR_907125767 = 907125767;
    public static final int AUTO_REPORT_ERROR_907125768 = 907125768;
    public static final int AUTO_REPORT_ERROR_907125769 = 907125769;
    public static final int AUTO_REPORT_ERROR_907125770 = 907125770;
    public static final int AUTO_REPORT_ERROR_907125771 = 907125771;
    public static final int AUTO_REPORT_ERROR_907125772 = 907125772;
    public static final int AUTO_REPORT_ERROR_907125773 = 907125773;
    public static final int AUTO_REPORT_ERROR_907125774 = 907125774;
    public static final int AUTO_REPORT_ERROR_907125775 = 907125775;
    public static final int AUTO_REPORT_ERROR_907125776 = 907125776;
    public static final int AUTO_REPORT_ERROR_907125777 = 907125777;
    public static final int AUTO_REPORT_ERROR_907125778 = 907125778;
    public static final int AUTO_REPORT_ERROR_907125779 = 907125779;
    /**
     * Starts the run 907125785 to 907125795. The last value of this run is also reachable through
     * the _ALIAS declared earlier in the table.
     */
    public static final int AUTO_REPORT_ERROR_907125785 = 907125785;
    public static final int AUTO_REPORT_ERROR_907125786 = 907125786;
    public static final int AUTO_REPORT_ERROR_907125787 = 907125787;
    public static final int AUTO_REPORT_ERROR_907125788 = 907125788;
    public static final int AUTO_REPORT_ERROR_907125789 = 907125789;
    public static final int AUTO_REPORT_ERROR_907125790 = 907125790;
    public static final int AUTO_REPORT_ERROR_907125791 = 907125791;
    public static final int AUTO_REPORT_ERROR_907125792 = 907125792;
    public static final int AUTO_REPORT_ERROR_907125793 = 907125793;
    public static final int AUTO_REPORT_ERROR_907125794 = 907125794;
    /**
     * Same number as the _ALIAS field declared earlier, so, as with the other pairs, only one of
     * the two can appear as a case label in a single switch.
     */
    public static final int AUTO_REPORT_ERROR_907125795 = 907125795;
    /**
     * Starts the run 907125805 to 907125813, nine consecutive codes, followed by a gap up to
     * 907125825.
     */
    public static final int AUTO_REPORT_ERROR_907125805 = 907125805;
    public static final int AUTO_REPORT_ERROR_907125806 = 907125806;
    public static final int AUTO_REPORT_ERROR_907125807 = 907125807;
    public static final int AUTO_REPORT_ERROR_907125808 = 907125808;
    public static final int AUTO_REPORT_ERROR_907125809 = 907125809;
    public static final int AUTO_REPORT_ERROR_907125810 = 907125810;
    public static final int AUTO_REPORT_ERROR_907125811 = 907125811;
    public static final int AUTO_REPORT_ERROR_907125812 = 907125812;
    public static final int AUTO_REPORT_ERROR_907125813 = 907125813;
    /**
     * Starts the longest run: 907125825 through 907125895 with no gap, which is 895 minus 825 plus
     * 1, or seventy-one consecutive values.
     */
    public static final int AUTO_REPORT_ERROR_907125825 = 907125825;
    public static final int AUTO_REPORT_ERROR_907125826 = 907125826;
    public static final int AUTO_REPORT_ERROR_907125827 = 907125827;
    public static final int AUTO_REPORT_ERROR_907125828 = 907125828;
    public static final int AUTO_REPORT_ERROR_907125829 = 907125829;
    public static final int AUTO_REPORT_ERROR_907125830 = 907125830;
    public static final int AUTO_REPORT_ERROR_907125831 = 907125831;
    public static final int AUTO_REPORT_ERROR_907125832 = 907125832;
    public static final int AUTO_REPORT_ERROR_907125833 = 907125833;
    public static final int AUTO_REPORT_ERROR_907125834 = 907125834;
    public static final int AUTO_REPORT_ERROR_907125835 = 907125835;
    public static final int AUTO_REPORT_ERROR_907125836 = 907125836;
    public static final int AUTO_REPORT_ERROR_907125837 = 907125837;
    public static final int AUTO_REPORT_ERROR_907125838 = 907125838;
    public static final int AUTO_REPORT_ERROR_907125839 = 907125839;
    public static final int AUTO_REPORT_ERROR_907125840 = 907125840;
    public static final int AUTO_REPORT_ERROR_907125841 = 907125841;
    public static final int AUTO_REPORT_ERROR_907125842 = 907125842;
    public static final int AUTO_REPORT_ERROR_907125843 = 907125843;
    public static final int AUTO_REPORT_ERROR_907125844 = 907125844;
    public static final int AUTO_REPORT_ERROR_907125845 = 907125845;
    public static final int AUTO_REPORT_ERROR_907125846 = 907125846;
    public static final int AUTO_REPORT_ERROR_907125847 = 907125847;
    public static final int AUTO_REPORT_ERROR_907125848 = 907125848;
    public static final int AUTO_REPORT_ERROR_907125849 = 907125849;
    public static final int AUTO_REPORT_ERROR_907125850 = 907125850;
    public static final int AUTO_REPORT_ERROR_907125851 = 907125851;
    public static final int AUTO_REPORT_ERROR_907125852 = 907125852;
    public static final int AUTO_REPORT_ERROR_907125853 = 907125853;
    public static final int AUTO_REPORT_ERROR_907125854 = 907125854;
    public static final int AUTO_REPORT_ERROR_907125855 = 907125855;
    public static final int AUTO_REPORT_ERROR_907125856 = 907125856;
    public static final int AUTO_REPORT_ERROR_907125857 = 907125857;
    public static final int AUTO_REPORT_ERROR_907125858 = 907125858;
    public static final int AUTO_REPORT_ERROR_907125859 = 907125859;
    public static final int AUTO_REPORT_ERROR_907125860 = 907125860;
    public static final int AUTO_REPORT_ERROR_907125861 = 907125861;
    public static final int AUTO_REPORT_ERROR_907125862 = 907125862;
    public static final int AUTO_REPORT_ERROR_907125863 = 907125863;
    public static final int AUTO_REPORT_ERROR_907125864 = 907125864;
    public static final int AUTO_REPORT_ERROR_907125865 = 907125865;
    public static final int AUTO_REPORT_ERROR_907125866 = 907125866;
    public static final int AUTO_REPORT_ERROR_907125867 = 907125867;
    public static final int AUTO_REPORT_ERROR_907125868 = 907125868;
    public static final int AUTO_REPORT_ERROR_907125869 = 907125869;
    public static final int AUTO_REPORT_ERROR_907125870 = 907125870;
    public static final int AUTO_REPORT_ERROR_907125871 = 907125871;
    public static final int AUTO_REPORT_ERROR_907125872 = 907125872;
    public static final int AUTO_REPORT_ERROR_907125873 = 907125873;
    public static final int AUTO_REPORT_ERROR_907125874 = 907125874;
    public static final int AUTO_REPORT_ERROR_907125875 = 907125875;
    public static final int AUTO_REPORT_ERROR_907125876 = 907125876;
    public static final int AUTO_REPORT_ERROR_907125877 = 907125877;
    public static final int AUTO_REPORT_ERROR_907125878 = 907125878;
    public static final int AUTO_REPORT_ERROR_907125879 = 907125879;
    public static final int AUTO_REPORT_ERROR_907125880 = 907125880;
    public static final int AUTO_REPORT_ERROR_907125881 = 907125881;
    public static final int AUTO_REPORT_ERROR_907125882 = 907125882;
    public static final int AUTO_REPORT_ERROR_907125883 = 907125883;
    public static final int AUTO_REPORT_ERROR_907125884 = 907125884;
    public static final int AUTO_REPORT_ERROR_907125885 = 907125885;
    public static final int AUTO_REPORT_ERROR_907125886 = 907125886;
    public static final int AUTO_REPORT_ERROR_907125887 = 907125887;
    public static final int AUTO_REPORT_ERROR_907125888 = 907125888;
    /**
     * Shares its value with the _ALIAS field declared among the 9071257xx codes.
     */
    public static final int AUTO_REPORT_ERROR_907125889 = 907125889;
    public static final int AUTO_REPORT_ERROR_907125890 = 907125890;
    public static final int AUTO_REPORT_ERROR_907125891 = 907125891;
    public static final int AUTO_REPORT_ERROR_907125892 = 907125892;
    public static final int AUTO_REPORT_ERROR_907125893 = 907125893;
    public static final int AUTO_REPORT_ERROR_907125894 = 907125894;
    /**
     * Highest code in the table. Every value here is below Integer.MAX_VALUE (2147483647), so each
     * fits in an int literal without overflow. Adding a code above that limit would need a wider
     * type.
     */
    public static final int AUTO_REPORT_ERROR_907125895 = 907125895;
}
