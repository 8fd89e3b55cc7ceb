/*
 * Gathers the return codes a server response can carry, as constants that handlers compare with
 * String.equals against RequestResponseBase.getReturnCode. Because they live in an interface,
 * every field is implicitly public static final, and a class implementing it can use the names
 * unqualified. In the code here, RequestResponseBase tests 900200, and PayPassResponseBase picks
 * its retry-state branch from 900230, 900231, 900235 and 9000246.
 */
package com.huawei.pay.server.payapi.iface;

public interface IServerReturnCode
{
    /**
     * Most names end in the exact digits of their value, as here. When adding a code, keep the
     * name and the value in step, since handlers refer to the name and the server sends the value.
     */
    public static final String serverCode900110 = "900110";
    public static final String serverCode600093 = "600093";
    public static final String serverCode411205 = "411205";
    /**
     * The X in the name is upper case but the value starts with a lower-case x. String.equals is
     * case-sensitive, so a response code of X400094 would not match this constant.
     */
    public static final String serverCodeX400094 = "x400094";
    
    public static final String serverCode900111 = "900111";
    public static final String serverCode600094 = "600094";
    public static final String serverCode411208 = "411208";
    public static final String serverCodeX400130 = "x400130";
    
    public static final String serverCode900112 = "900112";
    public static final String serverCode600095 = "600095";
    public static final String serverCode411210 = "411210";
    public static final String serverCodeX808002 = "x808002";
    
    public static final String serverCode900113 = "900113";
    public static final String serverCode600096 = "600096";
    public static final String serverCode411211 = "411211";
    public static final String serverCodeX813001 = "x813001";
    
    public static final String serverCode900114 = "900114";
    public static final String serverCode600097 = "600097";
    public static final String serverCode411212 = "411212";
    public static final String serverCodeX813004 = "x813004";
    
    public static final String serverCode900115 = "900115";
    public static final String serverCode600098 = "600098";
    public static final String serverCode411213 = "411213";
    public static final String serverCodeX813005 = "x813005";
    
    public static final String serverCode900116 = "900116";
    public static final String serverCode600099 = "600099";
    public static final String serverCode411214 = "411214";
    public static final String serverCodeX4001301 = "x4001301";
    
    public static final String serverCode900117 = "900117";
    public static final String serverCode600100 = "600100";
    public static final String serverCode411219 = "411219";
    public static final String serverCodeX800007 = "x800007";
    
    public static final String serverCode900118 = "900118";
    public static final String serverCode600101 = "600101";
    public static final String serverCode411221 = "411221";
    public static final String serverCodeX841013 = "x841013";
    
    public static final String serverCode900119 = "900119";
    public static final String serverCode600102 = "600102";
    public static final String serverCode411222 = "411222";
    public static final String serverCodeX841014 = "x841014";
    
    /**
     * RequestResponseBase.isReturnStInValid returns true exactly when the stored return code
     * equals this value. Any other code, including null, gives false.
     */
    public static final String serverCode900200 = "900200";
    public static final String serverCode600103 = "600103";
    public static final String serverCode411223 = "411223";
    public static final String serverCodeX842012 = "x842012";
    
    public static final String serverCode900201 = "900201";
    public static final String serverCode600104 = "600104";
    public static final String serverCode411104 = "411104";
    public static final String serverCodeX842014 = "x842014";
    
    public static final String serverCode900202 = "900202";
    public static final String serverCode600105 = "600105";
    public static final String serverCode411913 = "411913";
    public static final String serverCodeX843012 = "x843012";
    
    public static final String serverCode900203 = "900203";
    public static final String serverCode600106 = "600106";
    /**
     * Lengths vary: this value has five digits, serverCode9001 four, serverCode9002321 seven and
     * serverCode70003002 eight. Because equals needs the exact string, no code may be padded or
     * trimmed to six digits.
     */
    public static final String serverCode80110 = "80110";
    public static final String serverCodeX843014 = "x843014";
    
    public static final String serverCode900204 = "900204";
    public static final String serverCode600107 = "600107";
    /**
     * Holds the same value as serverCode600109Second further down, so either name matches the same
     * return code. The two cannot both be case labels in one String switch, because duplicate
     * labels do not compile.
     */
    public static final String serverCode600109First = "600109";
    public static final String serverCode9001 = "9001";
    
    public static final String serverCode900205 = "900205";
    public static final String serverCode600108 = "600108";
    public static final String serverCode910101 = "910101";
    /**
     * Declared int, unlike the String constants around it. An Integer never equals a String, so
     * this cannot be tested with getReturnCode().equals and has to be compared against a parsed
     * number.
     */
    public static final int serverCode900120 = 900120;
    
    public static final String serverCode900206 = "900206";
    public static final String serverCode600109Second = "600109";
    public static final String serverCode910201 = "910201";
    /**
     * Also an int, so Integer.parseInt on the return code string comes first. A code with a
     * leading x would throw NumberFormatException at that step.
     */
    public static final int serverCode900199 = 900199;
    
    public static final String serverCode900207 = "900207";
    public static final String serverCode600110 = "600110";
    public static final String serverCode910202 = "910202";
    public static final String serverCode900092 = "900092";
    
    public static final String serverCode900208 = "900208";
    public static final String serverCode600111 = "600111";
    public static final String serverCode910203 = "910203";
    /**
     * Both the x and the BA after it are case-sensitive in equals, so xba0044 counts as a
     * different code.
     */
    public static final String serverCodeXBA0044 = "xBA0044";
    
    public static final String serverCode900209 = "900209";
    public static final String serverCode600112 = "600112";
    public static final String serverCode910204 = "910204";
    public static final String serverCode900225 = "900225";
    
    public static final String serverCode900210 = "900210";
    public static final String serverCode600113 = "600113";
    public static final String serverCode910205 = "910205";
    public static final String serverCode900032 = "900032";
    
    public static final String serverCode900211 = "900211";
    public static final String serverCode600114 = "600114";
    public static final String serverCode910206 = "910206";
    /**
     * Seven digits; equals treats it as unrelated to the six-digit 900232, so matching one never
     * matches the other.
     */
    public static final String serverCode9002321 = "9002321";
    
    public static final String serverCode900212 = "900212";
    public static final String serverCode600115 = "600115";
    public static final String serverCode910207 = "910207";
    
    public static final String serverCode900213 = "900213";
    public static final String serverCode600116 = "600116";
    public static final String serverCode910208 = "910208";
    
    public static final String serverCode900218 = "900218";
    public static final String serverCode600117 = "600117";
    public static final String serverCode910209 = "910209";
    
    public static final String serverCode600000 = "600000";
    public static final String serverCode600118 = "600118";
    public static final String serverCode910210 = "910210";
    /**
     * Stored as the string -1, so it matches only a code sent with the minus sign; it is not a
     * numeric constant.
     */
    public static final String serverCodeMinusOne = "-1";
    
    public static final String serverCode600010 = "600010";
    public static final String serverCode600119 = "600119";
    public static final String serverCode910211 = "910211";
    /**
     * Same literal as the one isReturnSuccess checks, so a response whose code equals this
     * constant is the only kind that counts as success.
     */
    public static final String serverCodeZero = "0";
    
    public static final String serverCode600020 = "600020";
    public static final String serverCode703001 = "703001";
    public static final String serverCode910212 = "910212";
    /**
     * Single-digit codes follow (6, 1, 2, 3). As strings they match only the bare digit, so 06 or
     * 1.0 do not match.
     */
    public static final String serverCodeSix = "6";
    
    public static final String serverCode600041 = "600041";
    public static final String serverCode70003002 = "70003002";
    public static final String serverCode910299 = "910299";
    /**
     * serverCode1Alt further down has the same value, so the two names are interchangeable in
     * equals checks.
     */
    public static final String serverCodeOne = "1";
    
    public static final String serverCode600042 = "600042";
    public static final String serverCode70003003 = "70003003";
    public static final String serverCode911001 = "911001";
    public static final String serverCodeTwo = "2";
    
    public static final String serverCode600043 = "600043";
    public static final String serverCode70003004 = "70003004";
    public static final String serverCode911002 = "911002";
    public static final String serverCode80115 = "80115";
    
    public static final String serverCode600044 = "600044";
    public static final String serverCode70003005 = "70003005";
    public static final String serverCode911003 = "911003";
    /**
     * When the response code equals this value, PayPassResponseBase.updateRetryState sets
     * remainingAttempts to the pass object's max times minus its wrong times, for example 5 - 3 =
     * 2.
     */
    public static final String serverCode900230 = "900230";//密码有误
    
    public static final String serverCode600045 = "600045";
    public static final String serverCode70003006 = "70003006";
    public static final String serverCode911101 = "911101";
    /**
     * On this code, updateRetryState passes the seconds between the pass object's current time and
     * lock time to setLockTime, which fills the lock countdown fields.
     */
    public static final String serverCode900231 = "900231";//支付密码锁定中
    
    public static final String serverCode600046 = "600046";
    public static final String serverCode701401 = "701401";
    public static final String serverCode911102 = "911102";
    public static final String serverCode900232 = "900232";
    
    public static final String serverCode600047 = "600047";
    public static final String serverCode701304 = "701304";
    public static final String serverCode911201 = "911201";
    public static final String serverCode900233 = "900233";
    
    public static final String serverCode600048 = "600048";
    public static final String serverCode701201 = "701201";
    public static final String serverCode911202 = "911202";
    public static final String serverCode900234 = "900234";
    
    public static final String serverCode600049 = "600049";
    public static final String serverCode701101 = "701101";
    public static final String serverCode911203 = "911203";
    /**
     * On this code, updateRetryState counts remaining attempts from the first QuizObj rather than
     * the pass object. It leaves the attempts unchanged if there is no quiz.
     */
    public static final String serverCode900235 = "900235";
    
    public static final String serverCode600051 = "600051";
    public static final String serverCode701105 = "701105";
    public static final String serverCode911204 = "911204";
    public static final String serverCode900236 = "900236";
    
    public static final String serverCode600053 = "600053";
    public static final String serverCode701106 = "701106";
    public static final String serverCode911205 = "911205";
    public static final String serverCode900237 = "900237";
    
    public static final String serverCode600071 = "600071";
    public static final String serverCode701107 = "701107";
    public static final String serverCode911301 = "911301";
    public static final String serverCode900238 = "900238";
    
    public static final String serverCode600072 = "600072";
    public static final String serverCode701108 = "701108";
    public static final String serverCode911103 = "911103";
    public static final String serverCode900239 = "900239";
    
    public static final String serverCode600073 = "600073";
    public static final String serverCode80001 = "80001";
    public static final String serverCode900030 = "900030";
    public static final String serverCode900240 = "900240";
    
    public static final String serverCode600074 = "600074";
    public static final String serverCode80002 = "80002";
    public static final String serverCode9002386 = "9002386";
    /**
     * The quiz counterpart of serverCode900231: updateRetryState sets the lock countdown from the
     * first QuizObj's current and lock times, and does nothing if that quiz is missing.
     */
    public static final String serverCode9000246 = "9000246";
    
    public static final String serverCode600075 = "600075";
    public static final String serverCode80007 = "80007";
    public static final String serverCode900020 = "900020";
    public static final String serverCode900999 = "900999";
    
    public static final String serverCode600076 = "600076";
    public static final String serverCode80008 = "80008";
    public static final String serverCodeThree = "3";
    public static final String serverCode400041 = "400041";
    
    public static final String serverCode500 = "500";
    public static final String serverCode80005 = "80005";
    /**
     * x800006 sits here and x800007 in an earlier row. Each x code is matched on its own string,
     * with no range check between them.
     */
    public static final String serverCodeX800006 = "x800006";
    public static final String serverCode900000 = "900000";
    
    public static final String serverCode404 = "404";
    public static final String serverCode80003 = "80003";
    public static final String serverCodeXBA1001 = "xBA1001";
    public static final String serverCode900001 = "900001";
    
    public static final String serverCode10 = "10";
    public static final String serverCode411915 = "411915";
    public static final String serverCodeXBA1004 = "xBA1004";
    public static final String serverCode900002 = "900002";
    
    /**
     * Duplicates serverCodeOne, so the two cannot both be case labels in one String switch.
     */
    public static final String serverCode1Alt = "1";
    public static final String serverCode411201 = "411201";
    public static final String serverCodeXBA1003 = "xBA1003";
    public static final String serverCode900006 = "900006";
    
    public static final String serverCode600090 = "600090";
    /**
     * Seven digits, placed beside the six-digit serverCode411201 one row up. They are different
     * codes, and equals never matches one for the other.
     */
    public static final String serverCode4112011 = "4112011";
    public static final String serverCodeX400091 = "x400091";
    public static final String serverCode900009 = "900009";
    
    public static final String serverCode600091 = "600091";
    public static final String serverCode411202 = "411202";
    public static final String serverCodeX820001 = "x820001";
    public static final String serverCode900010 = "900010";
    
    public static final String serverCode600092 = "600092";
    public static final String serverCode411203 = "411203";
    public static final String serverCodeX821001 = "x821001";
}
