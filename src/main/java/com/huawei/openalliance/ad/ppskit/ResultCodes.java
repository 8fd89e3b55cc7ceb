/*
 * Holds result codes as String constants, which are implicitly public, static and final because
 * they are interface fields. Each value is the decimal digits of the number in its name. As
 * compile-time constants they are copied into each class that uses them, so a changed value takes
 * effect only where those classes are recompiled.
 */
package com.huawei.openalliance.ad.ppskit;

public interface ResultCodes
{
    /**
     * Declaration order is not numeric and has gaps, for example no code10, code40 or code41.
     * Field order in an interface does not affect lookup.
     */
    String code28 = "28";
    String code29 = "29";
    String code30 = "30";
    String code31 = "31";
    String code32 = "32";
    String code33 = "33";
    String code34 = "34";
    String code35 = "35";
    String code36 = "36";
    String code37 = "37";
    String code38 = "38";
    String code39 = "39";
    String code42 = "42";
    String code43 = "43";
    String code44 = "44";
    String code47 = "47";
    String code50 = "50";
    String code51 = "51";
    String code52 = "52";
    String code53 = "53";
    String code54 = "54";
    String code57 = "57";
    String code58 = "58";
    String code59 = "59";
    String code60 = "60";
    String code61 = "61";
    /**
     * code1 sits among the two- and three-digit codes. Compared as text, "1" sorts before "28",
     * and "100" also sorts before "28".
     */
    String code1 = "1";
    String code90 = "90";
    String code91 = "91";
    String code92 = "92";
    String code93 = "93";
    String code94 = "94";
    String code95 = "95";
    String code96 = "96";
    String code97 = "97";
    String code98 = "98";
    String code99 = "99";
    String code100 = "100";
    String code101 = "101";
    String code102 = "102";
    String code103 = "103";
    String code104 = "104";
    String code105 = "105";
    String code106 = "106";
    String code107 = "107";
    String code108 = "108";
    String code109 = "109";
    String code110 = "110";
    String code111 = "111";
    String code112 = "112";
    String code113 = "113";
    String code114 = "114";
    String code115 = "115";
    /**
     * code62 follows code115. The values are Strings, so a code received from elsewhere matches a
     * constant through equals or a switch on String, not through ==.
     */
    String code62 = "62";
    String code64 = "64";
    String code65 = "65";
    String code66 = "66";
    String code67 = "67";
    String code68 = "68";
    String code69 = "69";
    String code70 = "70";
    String code72 = "72";
    String code73 = "73";
    String code74 = "74";
    String code75 = "75";
    String code76 = "76";
    String code77 = "77";
    String code78 = "78";
    String code79 = "79";
    String code80 = "80";
    String code81 = "81";
    String code82 = "82";
    String code83 = "83";
    String code84 = "84";
    String code85 = "85";
    String code86 = "86";
    String code87 = "87";
    String code88 = "88";
    String code89 = "89";
    /**
     * Because each value equals its name's digits, distinct field names give distinct values. A
     * new constant keeps that rule only if its value matches its name.
     */
    String code2 = "2";
    String code150 = "150";
    String code151 = "151";
    String code152 = "152";
    String code155 = "155";
    String code156 = "156";
    String code157 = "157";
    String code158 = "158";
    String code160 = "160";
    String code161 = "161";
    String code163 = "163";
    String code164 = "164";
    String code165 = "165";
    String code166 = "166";
    String code175 = "175";
    String code170 = "170";
    String code180 = "180";
    /**
     * The seven-digit codes still fit in an int if parsed: Integer.parseInt("2200198") gives
     * 2200198, below 2147483647.
     */
    String code2100003 = "2100003";
    String code2100004 = "2100004";
    String code2100005 = "2100005";
    String code2100006 = "2100006";
    String code2100007 = "2100007";
    String code2100008 = "2100008";
    String code2100009 = "2100009";
    String code2100010 = "2100010";
    String code2100011 = "2100011";
    String code2100012 = "2100012";
    /**
     * code116 to code149 continue here, after the seven-digit block, again with gaps such as 119,
     * 132 and 137.
     */
    String code116 = "116";
    String code117 = "117";
    String code118 = "118";
    String code120 = "120";
    String code121 = "121";
    String code122 = "122";
    String code123 = "123";
    String code124 = "124";
    String code125 = "125";
    String code126 = "126";
    String code127 = "127";
    String code128 = "128";
    String code129 = "129";
    String code130 = "130";
    String code131 = "131";
    String code135 = "135";
    String code136 = "136";
    String code138 = "138";
    String code139 = "139";
    String code142 = "142";
    String code143 = "143";
    String code145 = "145";
    String code146 = "146";
    String code147 = "147";
    String code148 = "148";
    String code149 = "149";
    String code3 = "3";
    String code2100013 = "2100013";
    String code2100020 = "2100020";
    /**
     * The 2200 codes sit among the 2100 ones, with 2100021 following 2200198.
     */
    String code2200193 = "2200193";
    String code2200194 = "2200194";
    String code2200198 = "2200198";
    String code2100021 = "2100021";
    String code2100028 = "2100028";
    String code2100029 = "2100029";
    String code2100031 = "2100031";
    String code2100036 = "2100036";
    String code2100030 = "2100030";
    String code2100032 = "2100032";
    String code2100033 = "2100033";
    String code2100035 = "2100035";
    String code2100046 = "2100046";
    String code2100047 = "2100047";
    String code2100048 = "2100048";
    String code2100049 = "2100049";
    /**
     * code4 through code27 close the interface, skipping code10.
     */
    String code4 = "4";
    String code5 = "5";
    String code6 = "6";
    String code7 = "7";
    String code8 = "8";
    String code9 = "9";
    String code11 = "11";
    String code12 = "12";
    String code13 = "13";
    String code14 = "14";
    String code15 = "15";
    String code16 = "16";
    String code17 = "17";
    String code18 = "18";
    String code19 = "19";
    String code20 = "20";
    String code21 = "21";
    String code22 = "22";
    String code23 = "23";
    String code24 = "24";
    String code25 = "25";
    String code26 = "26";
    String code27 = "27";
}
