/*
 * Request for setting the pay password, the security quiz or both, chosen by type (TYPE_PWD,
 * TYPE_QUIZ or TYPE_PWD_AND_QUIZ), with card number, auth code, quiz answers and the password
 * parameters handed on by the setting page. type starts at 0, which is TYPE_PWD, so an object
 * whose type is never set counts as a password request in both isPasswordType and isSetPwd. clone
 * builds on the shallow base copy by cloning each QuizObj, so the copy can be edited without
 * touching the original's quiz entries.
 */
package com.huawei.pay.server.payapi.iface.consumerinfo;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.model.QuizObj;

import java.util.ArrayList;

public class CInfoSetPwdOrQuiz extends ConsumerInfoBase
{

  /**
   * 设置类型 密码
   */
  public static final int TYPE_PWD = 0;
  /**
   * 设置类型 问题
   */
  public static final int TYPE_QUIZ = 1;
  /**
   * 设置类型 密码+问题
   */
  public static final int TYPE_PWD_AND_QUIZ = 2;
  private static final long serialVersionUID = -2759297862640589572L;
  public String cardNo;

  public String authCode;

  public String quizId;

  public ArrayList<QuizObj> quizList;

  public boolean quizRequired = false;

  public int type;

  /** The encrypted user id and the password's key and extra params the setting page hands on. */
  public String encryptedUserId;

  public String pwdParam;

  public String pwdExtraParam;

  public void setEncryptedUserId(String encryptedUserId)
  {
    this.encryptedUserId = encryptedUserId;
  }

  public String getEncryptedUserId()
  {
    return encryptedUserId;
  }

  public void setPwdParam(String pwdParam)
  {
    this.pwdParam = pwdParam;
  }

  public String getPwdParam()
  {
    return pwdParam;
  }

  public void setPwdExtraParam(String pwdExtraParam)
  {
    this.pwdExtraParam = pwdExtraParam;
  }

  public String getPwdExtraParam()
  {
    return pwdExtraParam;
  }

  public CInfoSetPwdOrQuiz()
  {
    super();
  }

  /**
   * Sets only accountId; device and session id stay null.
   */
  public CInfoSetPwdOrQuiz(String accountId)
  {
    setAccountId(accountId);
  }

  public CInfoSetPwdOrQuiz(String deviceId, String sessionId)
  {
    super(deviceId, sessionId);
  }

  /**
   * Uses the (deviceId, sessionId) constructor, so an empty deviceId stays null, then marks the
   * request as TYPE_QUIZ.
   */
  public static CInfoSetPwdOrQuiz createQuiz(String sessionId, int quizType, String deviceId)
  {
    CInfoSetPwdOrQuiz cInfo = new CInfoSetPwdOrQuiz(deviceId, sessionId);
    cInfo.type = TYPE_QUIZ;
    return cInfo;
  }

  public void setQuizId(String quizId)
  {
    this.quizId = quizId;
  }

  public void addQuiz(QuizObj quiz)
  {
    this.quizList = new ArrayList();
    this.quizList.add(quiz);
  }

  public void setQuizList(ArrayList<QuizObj> quizList)
  {
    this.quizList = quizList;
  }

  public void setType(int quizType)
  {
    this.type = quizType;
  }

  /**
   * true maps to TYPE_QUIZ and false to TYPE_PWD; TYPE_PWD_AND_QUIZ can only be set through
   * setType.
   */
  public void setQuizType(boolean isType)
  {
    if (isType)
      this.type = TYPE_QUIZ;
    else
      this.type = TYPE_PWD;
  }

  public void setQuizRequired(boolean required)
  {
    this.quizRequired = required;
  }

  @Override
  public CInfoSetPwdOrQuiz clone() throws CloneNotSupportedException
  {
    // super.clone copies fields shallowly, so without the loop below both objects would share one
    // list and the same QuizObj instances.
    CInfoSetPwdOrQuiz clone = (CInfoSetPwdOrQuiz)super.clone();
    if (this.quizList != null)
    {
      ArrayList newList = new ArrayList(this.quizList.size());
      for (QuizObj q : this.quizList)
      {
        newList.add(q.clone());
      }
      clone.quizList = newList;
    }
    return clone;
  }

  public String getCardNo()
  {
    return this.cardNo;
  }

  public String getAuthCode()
  {
    return this.authCode;
  }

  public String getQuizId()
  {
    return this.quizId;
  }

  public ArrayList<QuizObj> getQuizList()
  {
    return this.quizList;
  }

  public int getType()
  {
    return this.type;
  }

  /**
   * Only TYPE_PWD (0) counts here; for TYPE_PWD_AND_QUIZ this returns false while isSetPwd returns
   * true.
   */
  public boolean isPasswordType()
  {
    return this.type == 0;
  }

  public boolean isQuizRequired()
  {
    return this.quizRequired;
  }

  /**
   * Empty or null input is ignored and the previous card number is kept.
   */
  public void setCardNo(String cardNo)
  {
    if (!TextUtils.isEmpty(cardNo))
    {
      this.cardNo = cardNo;
    }
  }

  public void setAuthCode(String authCode)
  {
    this.authCode = authCode;
  }

  /** Whether the request sets the pay password (alone or with the quiz). */
  public boolean isSetPwd()
  {
    // True for every type except TYPE_QUIZ, so for both TYPE_PWD (0) and TYPE_PWD_AND_QUIZ (2).
    return this.type != TYPE_QUIZ;
  }
}
