/*
 * Turns a flybird UI action described in JSON into an ordered array of EventType entries, one per
 * ';'-separated action name, by matching each name's "loc:" prefix to a Type and pulling quoted
 * arguments out of a "(...)" suffix. parseAction(JSONObject) is the entry point: besides returning
 * the entries, it fills instance state (delay, net error code, raw params, actionParams,
 * mParamsMap and the duplicate-forbid flag) that callers read through the getters afterwards. The
 * argument helpers write into those shared fields, so when one source names several actions, a
 * later entry's arguments replace an earlier one's. isDelayEventType inspects whatever entries the
 * parse or the Type constructor left in types.
 */
package com.alipay.android.app.flybird.ui.event;

import android.text.TextUtils;

import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.util.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FlybirdActionType
{
  public static final String ACTION_STRING_ALERT = "loc:alert";
  public static final String ACTION_STRING_ALIPAY = "loc:alipay";
  public static final String ACTION_STRING_AUTH = "loc:auth";
  public static final String ACTION_STRING_BACK = "loc:back";
  public static final String ACTION_STRING_BNCB = "loc:bncb";
  public static final String ACTION_STRING_BNVB = "loc:bnvb";
  public static final String ACTION_STRING_CASHIERMAIN = "loc:cashiermain";
  public static final String ACTION_STRING_CONTINUE = "loc:continue";
  public static final String ACTION_STRING_DESTROY = "loc:destroy";
  public static final String ACTION_STRING_DISMISS = "loc:dismiss";
  public static final String ACTION_STRING_EXIT = "loc:exit";
  public static final String ACTION_STRING_FEEDBACK = "loc:feedback";
  public static final String ACTION_STRING_FULLPAY = "loc:fullpay";
  public static final String ACTION_STRING_LOG = "loc:log";
  public static final String ACTION_STRING_LOGIN = "loc:login";
  public static final String ACTION_STRING_NONE = "loc:none";
  public static final String ACTION_STRING_OPENWEB = "loc:openweb";
  public static final String ACTION_STRING_OPERATION = "loc:operation";
  public static final String ACTION_STRING_OPRENURL = "loc:openurl";
  public static final String ACTION_STRING_RELOAD = "loc:reload";
  public static final String ACTION_STRING_RETURNDATA = "loc:returnData";
  public static final String ACTION_STRING_SCAN = "loc:scan";
  public static final String ACTION_STRING_SCANCARD = "loc:scancard";
  public static final String ACTION_STRING_SCANFACE = "loc:scanface";
  public static final String ACTION_STRING_SETRESULT = "loc:setResult";
  public static final String ACTION_STRING_SHARE = "loc:share";
  public static final String ACTION_STRING_SHOWTPL = "loc:showTpl";
  public static final String ACTION_STRING_SWLOAD = "loc:swload";
  public static final String ACTION_STRING_VERIFYID = "loc:verifyid";
  public static final String ACTION_STRING_WAPPAY = "loc:wappay";
  /**
   * Arguments from the most recent paraseAction call; only replaced when that call found non-empty
   * text between the parentheses.
   */
  private String[] actionParams;
  private int delayTime;
  private boolean mIsAjax = false;
  private boolean mIsFromLocalEvent = false;
  private int mLogFieldEndCode;
  /**
   * Set to true by parseAction when any entry turns out to be a server Submit; nothing in
   * parseAction resets it to false.
   */
  private boolean mNeedForbidDuplicateState = false;
  private String mNetErrorCode;
  private Map<String, String> mParamsMap;
  /**
   * Raw "params" string, read only when a loc:returnData entry is parsed.
   */
  private String params;
  private EventType[] types;
  private String mActionData;

  public FlybirdActionType()
  {
  }

  /**
   * Wraps a single Type as a one-entry action and copies the Type's params onto that entry.
   */
  public FlybirdActionType(Type type)
  {
    this.types = new EventType[1];
    EventType eventType = new EventType(type);
    this.types[0] = eventType;
    this.types[0].setParams(type.getParams());
  }

  public Map<String, String> getParamsMap()
  {
    return this.mParamsMap;
  }

  public EventType[] getCurrent()
  {
    return this.types;
  }

  public String getActionData() {
		return mActionData;
	}

	public void setActionData(String mActionData) {
		this.mActionData = mActionData;
	}

	public int getmLogFieldEndCode() {
		return mLogFieldEndCode;
	}

	public void setmLogFieldEndCode(int mLogFieldEndCode) {
		this.mLogFieldEndCode = mLogFieldEndCode;
	}

	public boolean ismIsFromLocalEvent() {
		return mIsFromLocalEvent;
	}

	public void setmIsFromLocalEvent(boolean mIsFromLocalEvent) {
		this.mIsFromLocalEvent = mIsFromLocalEvent;
	}

  public int getDelayTime()
  {
    return this.delayTime;
  }

  public String getParams()
  {
    return this.params;
  }

  public void setIsAjax(boolean isAjax)
  {
    this.mIsAjax = isAjax;
  }

  public boolean isAjax()
  {
    return this.mIsAjax;
  }

  public String[] getActionParams()
  {
    return this.actionParams;
  }

  public String getNetErrorCode()
  {
    return this.mNetErrorCode;
  }

  public void setDelayTime(int delayTime)
  {
    this.delayTime = delayTime;
  }

  public boolean ismNeedForbidDuplicateState()
  {
    return this.mNeedForbidDuplicateState;
  }

  public void setmNeedForbidDuplicateState(boolean needForbidDuplicateState)
  {
    this.mNeedForbidDuplicateState = needForbidDuplicateState;
  }

  /**
   * Returns null for a null source or one without "name", but "time", "neec" and mActionData are
   * still stored before that check.
   */
  public EventType[] parseAction(JSONObject source)
  {
    JSONObject actionObject = null;
    if (source != null)
    {
      this.mActionData = source.toString();
      // the action may be nested under "action" or be the object itself
      actionObject = source.optJSONObject("action");
      if (actionObject == null)
      {
        actionObject = source;
      }
    }
    if (actionObject != null)
    {
      LogUtils.print(4, "phonecashiermsp#flybird", "FlybirdActionType.parseAction", actionObject.toJSONString());

      // Absent keys leave delayTime and mNetErrorCode unchanged, so values from an earlier parse
      // on the same instance survive.
      if (actionObject.has("time"))
        this.delayTime = actionObject.optInt("time");

      if (actionObject.has("neec"))
        this.mNetErrorCode = actionObject.optString("neec");

      if (actionObject.has("name"))
      {
        // For example "loc:bncb('a');loc:exit" yields two entries, Bncb with params ["a"] followed
        // by Exit.
        String[] actionNames = actionObject.optString("name").split(";");
        if (actionNames == null)
          return null;
        this.types = new EventType[actionNames.length];
        for (int i = 0; i < actionNames.length; i++)
        {
          // Exit is only a placeholder, because every branch below, including the final if/else,
          // overwrites mType.
          this.types[i] = new EventType(Type.Exit);
          // Exit and Back need an exact match, while the checks below only test the prefix, so
          // "loc:exit('x')" is not caught here and falls through to the parenthesis branch.
          if (ACTION_STRING_EXIT.equals(actionNames[i]))
          {
            this.types[i].mType = Type.Exit;
            continue;
          }
          if (ACTION_STRING_BACK.equals(actionNames[i]))
          {
            this.types[i].mType = Type.Back;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:bncb")))
          {
            // paraseAction needs a '(' in the name, since substring(0, -1) throws otherwise; its
            // parsed arguments are copied onto this entry at once.
            paraseAction(actionNames[i]);
            this.types[i].mType = Type.Bncb;
            this.types[i].setParams(this.actionParams);
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:bnvb")))
          {
            this.types[i].mType = Type.Bnvb;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:reload")))
          {
            this.types[i].mType = Type.ReLoad;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:showTpl")))
          {
            paraseAction(actionNames[i]);
            this.types[i].mType = Type.ShowTpl;
            this.types[i].setParams(this.actionParams);
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:openurl")))
          {
            paraseAction(actionNames[i]);
            this.types[i].mType = Type.OpenUrl;
            this.types[i].setParams(this.actionParams);
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:dismiss")))
          {
            this.types[i].mType = Type.Dismiss;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:returnData")))
          {
            if (actionObject.has("params"))
              this.params = actionObject.getString("params");
            this.types[i].mType = Type.ReturnData;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:scancard")))
          {
            this.types[i].mType = Type.ScanCard;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:openweb")))
          {
            // OpenWeb, WapPay, Share, VerifyId and SetResult leave their arguments only in
            // actionParams, which getActionParams exposes, and never copy them onto the entry.
            paraseAction(actionNames[i]);
            this.types[i].mType = Type.OpenWeb;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:wappay")))
          {
            paraseAction(actionNames[i]);
            this.types[i].mType = Type.WapPay;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:scanface")))
          {
            this.types[i].mType = Type.ScanFace;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:none")))
          {
            this.types[i].mType = Type.None;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:share")))
          {
            paraseAction(actionNames[i]);
            this.types[i].mType = Type.Share;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:destroy")))
          {
            this.types[i].mType = Type.Destroy;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:continue")))
          {
            this.types[i].mType = Type.Continue;
            continue;
          }
          // The login test has to come before the log test further down, because "loc:login" also
          // starts with "loc:log" and would otherwise be typed Log.
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:login")))
          {
            this.types[i].mType = Type.Login;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:verifyid")))
          {
            paraseAction(actionNames[i]);
            this.types[i].mType = Type.VerifyId;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:alert")))
          {
            // Alert, Feedback and Log take one quoted JSON object argument whose keys land in
            // mParamsMap.
            parseJSONAction(actionNames[i]);
            this.types[i].mType = Type.Alert;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:feedback")))
          {
            parseJSONAction(actionNames[i]);
            this.types[i].mType = Type.Feedback;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:setResult")))
          {
            paraseAction(actionNames[i]);
            this.types[i].mType = Type.SetResult;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:alipay")))
          {
            this.types[i].mType = Type.Alipay;
            continue;
          }
          if ((actionNames[i] != null) && (actionNames[i].startsWith("loc:log")))
          {
            parseJSONAction(actionNames[i]);
            this.types[i].mType = Type.Log;
            continue;
          }
          // Any other name with parentheses is typed by paraseAction: Operation, Scan, Auth or
          // Swload for those exact names, Submit for everything else, e.g. "doPay('1')" becomes
          // Submit with params ["1"].
          if ((actionNames[i].indexOf("(") != -1) && (actionNames[i].indexOf(")") != -1))
          {
            this.types[i].mType = paraseAction(actionNames[i]);
            continue;
          }
          if (actionObject.has("act"))
          {
            // The replacement name is read from a "name" object on the outer source, not on
            // actionObject, and only loc:exit is acted on here.
            JSONObject nameObject = source.optJSONObject("name");
            if (nameObject != null)
              actionNames[i] = nameObject.optString("name");
            if (ACTION_STRING_EXIT.equals(actionNames[i]))
            {
              this.types[i].mType = Type.Exit;
              continue;
            }
          }
          // anything that is not a local action is submitted to the server
          if (actionNames[i].contains("loc"))
          {
            this.types[i].mType = Type.None;
          }
          else
          {
            // Plain names without "loc" are server submissions, e.g. "/cashier/pay" becomes Submit
            // and sets the duplicate-forbid flag.
            this.mNeedForbidDuplicateState = true;
            this.types[i].mType = Type.Submit;
          }
        }
        return this.types;
      }
    }
    return null;
  }

  public boolean isDelayEventType()
  {
    // Auth only comes from the parenthesis branch with the exact name "loc:auth", so this holds
    // only for a lone "loc:auth(...)" entry or a single-Type construction with Auth.
    return (this.types != null) && (this.types.length == 1) && (this.types[0].mType == Type.Auth);
  }

  /**
   * Expects the form name('{...}'): the JSON runs from just after "('" up to the final two
   * characters, e.g. "loc:alert('{\"msg\":\"hi\"}')" fills the map with msg=hi; missing values
   * become "".
   */
  private void parseJSONAction(String action)
  {
    // A fresh map replaces the previous one, so only the last JSON-style entry of a parse keeps
    // its pairs.
    this.mParamsMap = new HashMap<>();
    int i = action.indexOf("('") + 2;
    int j = action.length() - 2;
    JSONObject paramsObject = new JSONObject(action.substring(i, j));
    Iterator<?> keyIterator = paramsObject.keys();
    while (true)
    {
      if (!keyIterator.hasNext())
        return;
      String key = keyIterator.next().toString();
      this.mParamsMap.put(key, paramsObject.optString(key, ""));
    }
  }

  /**
   * Static variant with no side effects: it returns the unquoted arguments, or null when the
   * parentheses are empty, e.g. "f('a','b')" gives ["a","b"].
   */
  public static String[] parseAction(String action)
  {
    // The argument text is taken to end one character before the end, so the action is assumed to
    // close with ')'.
    CharSequence argsSequence = action.subSequence(action.indexOf("(") + 1, action.length() - 1);
    String[] result = null;
    if (!TextUtils.isEmpty(argsSequence))
    {
      // Splitting on every comma means a quoted argument that contains a comma comes back as two
      // pieces.
      String[] args = argsSequence.toString().split(",");
      result = new String[args.length];
      for (int i = 0; ; i++)
      {
        if (i < args.length)
        {
          String arg = args[i];
          // An argument without a quote is left null in the result array.
          if (arg.indexOf("'") != -1)
            result[i] = arg.replaceAll("'", "");
        }
        else
        {
          return result;
        }
      }
    }
    return null;
  }

  private Type paraseAction(String action)
  {
    // Submit is the fallback type for any name other than the four checked below.
    Type type = Type.Submit;
    int i = action.indexOf("(");
    String name = action.substring(0, i);
    CharSequence argsSequence = action.subSequence(action.indexOf("(") + 1, action.length() - 1);
    if (!TextUtils.isEmpty(argsSequence))
    {
      String[] args = argsSequence.toString().split(",");
      this.actionParams = new String[args.length];
      for (i = 0; i < args.length; i++)
      {
        String arg = args[i];
        if (arg.indexOf("'") != -1)
          this.actionParams[i] = arg.replaceAll("'", "");
        else
          StatisticManager.addEvent("ex", "JsActionQuoteEx", "name: " + action);
      }
    }
    if (ACTION_STRING_OPERATION.equals(name))
      type = Type.Operation;
    if (ACTION_STRING_SCAN.equals(name))
      type = Type.Scan;
    if (ACTION_STRING_AUTH.equals(name))
      type = Type.Auth;
    if (ACTION_STRING_SWLOAD.equals(name))
      type = Type.Swload;
    // The arguments are stored on the enum constant, and that single constant object is shared by
    // every holder of this Type.
    type.setParams(this.actionParams);
    return type;
  }

  public Object getSourceJson()
  {
    // Always returns null; the raw source text is kept in mActionData instead.
    return null;
  }

  /**
   * A non-static inner class, so each entry is tied to the FlybirdActionType that created it;
   * mType is public and assigned directly by parseAction.
   */
  public class EventType
  {
    private String mAction;
    private String[] params;
    public Type mType = null;

    public EventType(Type type)
    {
      this.mType = type;
    }

    public String getmAction()
    {
      return this.mAction;
    }

    public String[] getParams()
    {
      return this.params;
    }

    public void setParams(String[] params)
    {
      this.params = params;
    }
  }

  /**
   * Each constant carries a short action name and a mutable params slot; since enum constants
   * exist once per process, setParams here changes what every user of that constant reads.
   */
  public static enum Type
  {
    Submit("submit"), None("none"), Redo("redo"), Back("back"), Bncb("bncb"), Bnvb("bnvb"), OpenUrl("openurl"), Dismiss("dismiss"),
    Exit("exit"), ReturnData("returndata"), Scan("scan"), Auth("auth"), Continue("continue"), Swload("swload"), ScanCard("scancard"),
    OpenWeb("openweb"), WapPay("wappay"), ShowTpl("showtpl"), VerifyId("verifyid"), ScanFace("scanface"), ReLoad("reload"),
    Share("share"), Destroy("destroy"), Operation("operation"), Login("login"), CashierMain("cashiermain"),
    Alert("alert"), Alipay("alipay"), Feedback("feedback"), SetResult("setResult"), Log("log");

    private String mAction;
    private String[] params;

    private Type(String action)
    {
      this.mAction = action;
    }

    public final String getmAction()
    {
      return this.mAction;
    }

    public final String[] getParams()
    {
      return this.params;
    }

    public final void setParams(String[] params)
    {
      this.params = params;
    }
  }
}
