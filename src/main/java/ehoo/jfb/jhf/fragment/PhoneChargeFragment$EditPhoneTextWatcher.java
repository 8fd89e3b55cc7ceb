/*
 * Watches the phone input and inserts spaces after the third and seventh digits, so an 11-digit
 * number reads as 13 characters, then drives the rest of the screen from the resulting length.
 * beforeTextChanged records the old length and cursor, onTextChanged rebuilds the spaced text and
 * places the cursor, and afterTextChanged resets the money grid and, at 13 characters, hides the
 * keyboard, matches contacts and requests money lists. The fields lastLeng, gbIndex, ischange,
 * beforeString, tow and onTextChangedString live on the fragment and carry values between the
 * three callbacks. Because onTextChanged calls setText, each reformat re-enters all three
 * callbacks, and ischange marks that inner pass.
 */
package ehoo.jfb.jhf.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ehoo.jfb.jhf.utils.ResUtils;

class PhoneChargeFragment$EditPhoneTextWatcher implements
        TextWatcher {
    final PhoneChargeFragment fragment;

    PhoneChargeFragment$EditPhoneTextWatcher(PhoneChargeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 输入手机号监听事件
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Below 13 characters there is no full number, so the flag saying a contact match is shown
        // is cleared.
        if (s.length() < 13) {
            fragment.isShowMatchContacts = false;
        }

        // The previous text was a full 13 characters and onTextChanged has counted one or two
        // reformats that kept the same digits. This pass only advances tow, resetting tow and
        // beforeString once it reaches 3, and skips all other handling, so such passes do not
        // reset the money grid.
        if ((fragment.beforeString.length() == 13) && (fragment.tow > 0) && (fragment.tow <= 2)
                && (s.length() >= 12)) {
            fragment.tow++;
            if (fragment.tow == 3) {
                fragment.tow = 0;
                fragment.beforeString = "";
            }
        } else {
            fragment.tow = 0;
            fragment.beforeString = "";

            // A 13-character text equal to what onTextChanged last saw means the number is
            // complete and was not rewritten in between. Contact data is dropped so it will be
            // fetched again, the name label is emptied and the field's touch listener is removed.
            if ((s.length() == 13)
                    && fragment.onTextChangedString.equals(s.toString())) {
                fragment.isNeedGetContacts = true;
                fragment.hideMatchContacts();
                fragment.allContect = null;
                fragment.etPhone.setOnTouchListener(null);
                fragment.tvPhoneName.setText("");
                //如果没有查到联系人，需要显示出历史号码
                fragment.showHistoryBox();
            }

            // Everything below runs only while no contact match is shown. While
            // isShowMatchContacts is set, edits leave the screen as it is.
            if (!fragment.isShowMatchContacts) {
                // The length is read from the field and includes the spaces, so 13 here means 11
                // digits.
                int phoneNumLength = fragment.etPhone.getText().toString().length();

                // Cancels any running fragment task and puts the next button and money grid back
                // to state 0 before the length is examined.
                fragment.cancleTask();
                fragment.hideLoadingLayout();
                fragment.btnNext.setBackgroundResource(ResUtils.getId(fragment.mContext, "drawable",
                        "ckyc_btn_pay_bg"));
                fragment.btnNext.setClickable(true);
                fragment.mMoneyButtonGridViewAdapter.setBtnState(0);
                fragment.mMoneyButtonGridViewAdapter.notifyDataSetChanged();

                // 清空数据
                if (phoneNumLength <= 0) {
                    fragment.ibClean.setVisibility(View.INVISIBLE);
                    fragment.tvPhoneName.setText("");
                    // 号码为空则隐藏提示
                    fragment.hideReminderMessage();
                    // 隐藏不存在的手机号码
                    fragment.removeUnkonewPhone();
                    // 将所有联系人的标识隐藏
                    fragment.hideMatchContacts();
                    // 将历史记录显示出来
                    fragment.showHistoryBox();
                    // 清空查询结果的属性值
                    fragment.mResult = null;
                    // 当号码被清空时，就重置事件
                    fragment.etPhone.setOnTouchListener(new PhoneChargeFragment$EditPhoneTextWatcher$1(this));
                } else {
                    // A non-empty field first drops earlier charge data and both reminder
                    // messages, then branches on whether the number is partial or complete.
                    fragment.resetMoneyBox();
                    fragment.hideReminderMessage();
                    fragment.hideMoneyReminderMessage();
                    fragment.removeUnkonewPhone();
                    fragment.ChargeDataClear();

                    fragment.ibClean.setVisibility(View.VISIBLE);
                    
                    // From 1 to 12 characters the number is partial: contact data is marked for
                    // refetch and touches reopen the history box.
                    if((phoneNumLength < 13) && (phoneNumLength > 0)){
                        fragment.isNeedGetContacts = true;
                        fragment.hideMatchContacts();
                        fragment.allContect = null;
                        
                        fragment.etPhone.setOnTouchListener(new PhoneChargeFragment$EditPhoneTextWatcher$2(this));
                    }

                    // 13 or more characters (11 digits plus two spaces) counts as a full number:
                    // history is hidden and the keyboard dismissed before contacts are matched.
                    if (phoneNumLength >= 13) {
                        fragment.isNeedCloseNet = false;
                        
                        fragment.etPhone.setOnTouchListener(new PhoneChargeFragment$EditPhoneTextWatcher$3(this));

                        fragment.frameLayout.isShown();
                        fragment.frameLayout.setVisibility(View.GONE);

                        // 重置金额相关数据
                        fragment.resetMoneyBox();
                        // 不显示历史号码
                        fragment.hideHistoryBox();

                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) fragment.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
                        imm.hideSoftInputFromWindow(fragment.etPhone.getWindowToken(), 0); 
                        
                        // The flag check comes after matchContactsPhone, so the money-list request
                        // depends on the flag's value after that call and on checkEtPhone passing.
                        fragment.matchContactsPhone(s.toString());
                        
                        if(fragment.checkEtPhone() && !fragment.isShowMatchContacts){
                            fragment.getMoneyLists(0);//获取号码信息
                        }
                    } else {
                        fragment.tvPhoneName.setText("");
                        fragment.showHistoryBox();
                    }
                }
            }
        }
    }

    /**
     * 输入手机号前监听事件
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // Saves the old length so onTextChanged can tell insertion, deletion and replacement
        // apart.
        fragment.lastLeng = s.length();
        // On the inner pass (ischange set), the cursor target computed by onTextChanged is kept
        // instead of reading the field's cursor.
        if (!fragment.ischange) {
            fragment.gbIndex = fragment.etPhone.getSelectionEnd();
        }

        // Text of 13 or more characters is remembered in beforeString. Shorter text clears tow and
        // beforeString unless a reformat count of 1 or 2 is in progress.
        if (s.length() >= 13) {
            fragment.beforeString = fragment.etPhone.getText().toString();
        } else if ((fragment.tow != 1) && (fragment.tow != 2)) {
            fragment.tow = 0;
            fragment.beforeString = "";
        }
    }

    /**
     * 输入手机号时监听事件
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Saved for afterTextChanged, which compares it with the final text.
        fragment.onTextChangedString = s.toString();

        int k = fragment.etPhone.length();// get size of erditText(edt)
        String strr = fragment.etPhone.getText().toString();
        // Strips every space and rebuilds the text with a space before the 4th and 8th digits, so
        // "12345678901" becomes "123 4567 8901".
        char[] chs = strr.replace(" ", "").toCharArray();

        // 以下是用来显示要添加的空格，同时也就是改变后的文本字符串
        StringBuffer str = new StringBuffer();

        for (int i = 0; i < chs.length; i++) {
            if (i == 3) {
                str.append(" ");
                str.append(String.valueOf(chs[i]));
            } else if (i == 7) {
                str.append(" ");
                str.append(String.valueOf(chs[i]));
            } else {
                str.append(String.valueOf(chs[i]));
            }
        }
        strr = str.toString();
        // The text is already in spaced form. This is either the inner pass started by setText
        // below, which restores the saved cursor clamped to the length, or a user edit that needs
        // no reformat.
        if (strr.equals(fragment.etPhone.getText().toString())) {
            if (fragment.ischange) {
                fragment.ischange = false;
                if (fragment.gbIndex <= fragment.etPhone.length()) {
                    Selection.setSelection((Spannable) s, fragment.gbIndex);
                } else {
                    Selection.setSelection((Spannable) s, fragment.etPhone.length());
                }
            } else {
                // Deleting with the cursor at 5 or 10, just past a space, moves the cursor back 2
                // so it lands before the space: cursor 5 in "123 4567" goes to 3.
                if (((fragment.gbIndex == 5) || (fragment.gbIndex == 10)) && (k < fragment.lastLeng)) {
                    int cur = fragment.gbIndex - 2;
                    if (cur <= fragment.etPhone.length()) {
                        Selection.setSelection((Spannable) s, cur);
                    } else {
                        Selection.setSelection((Spannable) s, fragment.etPhone.length());
                    }
                }
            }
        } else {
            // The spaced text differs from the field, so the cursor target is adjusted. A jump of
            // more than 2 characters, such as a paste, sends it to 14, past the end of a full
            // number, and the inner pass clamps it to the length.
            if ((strr.length() - fragment.lastLeng) > 2) {
                fragment.gbIndex = 14;
            } else if (fragment.lastLeng < strr.length()) {
                // Typing at position 3 or 8 adds both a digit and a space, so the cursor moves by
                // 2.
                if ((fragment.gbIndex == 3) || (fragment.gbIndex == 8)) {
                    fragment.gbIndex = fragment.gbIndex + 2;
                } else {
                    fragment.gbIndex = fragment.gbIndex + 1;
                }
            } else if (fragment.lastLeng > strr.length()) { // 删除
                if ((fragment.gbIndex == 5) || (fragment.gbIndex == 10)) {
                    fragment.gbIndex = fragment.gbIndex - 2;
                } else {
                    fragment.gbIndex = fragment.gbIndex - 1;
                }
            } else if (fragment.lastLeng == strr.length()) { // 替换字符串
                if ((fragment.gbIndex >= 3) && (fragment.gbIndex <= 9)) {
                    fragment.gbIndex = fragment.gbIndex - 1;
                } else {
                    fragment.gbIndex = fragment.gbIndex + 1;
                }
            }

            // Marks the coming setText pass so that it restores gbIndex rather than re-reading the
            // cursor.
            fragment.ischange = true;
            String phone = strr.replace(" ", "");
            String beforeNoNull = fragment.etPhone.getText().toString().replace(" ", "");
            // Counts reformats that leave the 11 digits unchanged while the previous text was a
            // full 13 characters. afterTextChanged uses tow to skip those passes.
            if (phone.equals(beforeNoNull) && (fragment.beforeString.length() == 13)
                    && (phone.replace(" ", "").length() == 11)) {
                fragment.tow++;
            }

            // setText re-enters all three callbacks before this call returns, and that inner pass
            // finds the text already in spaced form.
            fragment.etPhone.setText(strr);
        }
    }
}
