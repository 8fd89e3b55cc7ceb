/*
 * Writes a campus card's student name, education and number from a CardViewBean into three
 * TextViews and colours them. The pass type string picks one of two layouts. The PKUECARD_PACKAGE
 * pass, or a bean whose campus custom type is "1", shows the raw values; every other pass puts a
 * localized label before each value. setStudentInfo forwards to bindCampusInfo unchanged.
 */
package com.huawei.wallet.customview.cardpackage.constant;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;

public class CampusUiUtil {
    public static final int DEFAULT_LIMIT = 100;
    public static final String TAG = "CampusUiUtil";

    /**
     * 设置卡片信息.
     * <br> <p>
     *
     * @param cardPackageString 卡包id
     * @param bean 校园卡数据bean
     * @param cardNameTxt 学生姓名文本
     * @param studentNameTxt 学历文本
     * @param studentNumTxt 学号文本
     */
    public static void bindCampusInfo(String cardPackageString, CardViewBean bean, TextView cardNameTxt,
                                      TextView studentNameTxt, TextView studentNumTxt) {
        // A missing view or bean ends the call before anything is changed; cardPackageString may
        // be null because TextUtils.equals accepts null.
        if (null == cardNameTxt
                || null == studentNameTxt
                || null == studentNumTxt
                || null == bean) {
            LogC.info(TAG, "check param is null");
            return;
        }

        // Colour precedence is white for PKUECARD_PACKAGE, then the bean's own colour, then black;
        // a bean colour of 0 counts as unset, so the colour value 0 is never applied from the
        // bean.
        if (TextUtils.equals(cardPackageString, CampusPassTypeUtil.PKUECARD_PACKAGE)) {
            cardNameTxt.setTextColor(Color.WHITE);
            studentNameTxt.setTextColor(Color.WHITE);
            studentNumTxt.setTextColor(Color.WHITE);
        } else if (bean.getCardNameColor() != 0) {
            cardNameTxt.setTextColor(bean.getCardNameColor());
            studentNameTxt.setTextColor(bean.getCardNameColor());
            studentNumTxt.setTextColor(bean.getCardNameColor());
        } else {
            cardNameTxt.setTextColor(Color.BLACK);
            studentNameTxt.setTextColor(Color.BLACK);
            studentNumTxt.setTextColor(Color.BLACK);
        }
        // In this branch the values are set even when empty or null, unlike the labelled branch
        // below.
        if (TextUtils.equals(cardPackageString, CampusPassTypeUtil.PKUECARD_PACKAGE)
                || TextUtils.equals("1", bean.getCampusCustomType())) {
            cardNameTxt.setText(bean.getStudentName());
            studentNameTxt.setText(bean.getStudentEducation());
            studentNumTxt.setText(bean.getStudentNumber());

            if (!TextUtils.isEmpty(bean.getStudentNumber())) {
                // The content description puts a comma after every character, trailing one
                // included, e.g. "2021" becomes "2,0,2,1,".
                char[] chars = bean.getStudentNumber().toCharArray();
                StringBuilder charCDS = new StringBuilder();
                for (int i = 0; i < chars.length; ++i) {
                    charCDS.append(chars[i]).append(",");
                }
                studentNumTxt.setContentDescription(charCDS);
            }
        } else {
            // An empty field leaves that view's current text as it was, so a reused view can keep
            // text from an earlier bind; each shown value follows its localized label resource.
            if (!TextUtils.isEmpty(bean.getStudentName())) {
                cardNameTxt.setText(cardNameTxt.getContext().getString(R.string.onecard_campus_card_student_name)
                        + bean.getStudentName());
            }
            if (!TextUtils.isEmpty(bean.getStudentEducation())) {
                studentNameTxt.setText(studentNameTxt.getContext()
                        .getString(R.string.onecard_campus_card_student_education)
                        + bean.getStudentEducation());
            }
            if (!TextUtils.isEmpty(bean.getStudentNumber())) {
                studentNumTxt.setText(studentNumTxt.getContext()
                        .getString(R.string.onecard_campus_card_student_number)
                        + bean.getStudentNumber());
            }
        }
    }

    public static void setStudentInfo(String cardPackageString, CardViewBean bean, TextView cardNameTxt,
                                      TextView studentNameTxt, TextView studentNumTxt) {
        bindCampusInfo(cardPackageString, bean, cardNameTxt, studentNameTxt, studentNumTxt);
    }
}
