/*
 * Shows one stored receipt title as a QR code built from its fields and as a detail card, with
 * buttons to edit or delete it. onCreate reads the PassInfo and the only-receipt flag from the
 * launch intent, then initData renders both views from the pass JSON. Edit and delete clicks are
 * throttled and need storage permission; delete also needs network access. A confirmed delete runs
 * on a thread pool, removing the trusteeship record through BackupRecoveryUtil first and the local
 * pass through InvoiceTopManager only after that succeeds. Failures post message 0 to LocaHandler
 * for a toast, and an edit result with code 108 replaces passInfo and re-renders the screen.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.customview.util.DensityUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.logic.invoice.logic.InvoiceTopManager;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.GsonHelper;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.receipt.report.ReceiptReportManager;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.edit.AddReceiptActivity;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.HideProgressRunnable;

/**
 * receipt detail activity
 */
public class ReceiptDetailActivity extends BaseWalletActivity implements View.OnClickListener {
  /**
   * key of bundle
   */
  public static final String PASS_INFO = "passInfo";
  /**
   * key of bundle
   */
  public static final String IS_RECEIPT_THE_ONLY_ONE = "is_the_receipt_the_only_one";
  private final String tag = "ReceiptDetailActivity";
  /**
   * Created during field initialization on the thread that constructs the activity, so it posts to
   * that thread's looper; it holds the activity weakly, so a pending failure message does not keep
   * a finished activity alive.
   */
  private LocaHandler handler = new LocaHandler(this);
  /**
   * Read from the intent in onCreate and replaced by onActivityResult after an edit; when it is
   * null the screen stays unrendered and deleteReceipt stops early.
   */
  private PassInfo passInfo;

  private CardDetailView cardDetailView;
  private ClickListenerUtil clickListenerUtil;
  private ImageView scanReceiptImage;

  private Button editButton;
  private Button deleteButton;

  private SafeIntent safeIntent;

  /**
   * Passed unchanged to the editor as is_receipt_the_first_one; an edit result does not update it.
   */
  private boolean isOnlyReceipt;
  /**
   * Only what == 0 shows the toast, and that is the only code deleteReceipt and deleteCardLocally
   * send.
   */
  private void showDeleteFailureToast(Message msg) {
    if (msg.what == 0) {
      Toast.makeText(mContext, getResources().getString(R.string.receipt_delete_failure),
          Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UiUtil.setTheme(this, false);
    setContentView(R.layout.activity_detail_receipt);
    initViews();
    clickListenerUtil = new ClickListenerUtil();
    safeIntent = new SafeIntent(getIntent());
    //获取传入的passInfo和标志位
    passInfo = (PassInfo) safeIntent.getSerializableExtra(PASS_INFO);
    // Defaults to false when the caller omits the extra.
    isOnlyReceipt = safeIntent.getBooleanExtra(IS_RECEIPT_THE_ONLY_ONE,false);
    initData();
    //埋点
    ReceiptReportManager.getInstance().reportReceiptShow("receipt_show_event_show_receipt_success", getApplication());
  }

  private void initViews() {
    showHead(getResources().getString(R.string.receipt_title));
    cardDetailView = findViewById(R.id.card_detail_view);
    scanReceiptImage = findViewById(R.id.iv_scan_receipt);
    deleteButton = (Button) findViewById(R.id.bt_receipt_delete);
    editButton = (Button) findViewById(R.id.bt_receipt_edit);

    // The activity handles both buttons itself and tells them apart by view id in onClick.
    deleteButton.setOnClickListener(this);
    editButton.setOnClickListener(this);

    // On Nova builds in a light theme, the container background is set to white.
    if (WidgetBuilder.isIsNova() && !BaseActionBarUtil.getDarkTheme(mContext)) {
      View containerView = findViewById(R.id.add_receipt_container);
      containerView.setBackgroundColor(getResources().getColor(R.color.emui_white));
    }
  }

  /**
   * init data
   */
  private void initData() {
    // A null pass only logs here; the activity stays open with empty views.
    if(null == passInfo){
      LogC.e(tag," initData: mPassInfo is null, returning to last activity",false);
      return;
    }
    String receiptJson = passInfo.getPassDataInfo();
    // The QR image is a square whose side is 150 dp converted to pixels, used for both width and
    // height.
    int scanCodeSize = DensityUtil.dip2px(mContext, 150.0F);
    // getScanCode
    Bitmap scanQrCodeBitmap =
        QrCodeUtils.createQRCodeTheme(getScanCodeStr(receiptJson), scanCodeSize, scanCodeSize);
    // After the QR image is set, the detail card is built from a mapping that pairs name with
    // taxnumber, address with telephone and bank with banknumber, reading each value from the same
    // pass JSON.
    scanReceiptImage.setImageBitmap(scanQrCodeBitmap);
    // getNewCardDetail
    cardDetailView.initView(" {\"mappingRule\": [\n{\n\"key\":\"name\",\n\"labelId\": \"tv_receipt_name\",\n\"labelValue\" : \"@pass/fields.commonFields[name].value\",\n\"infoId\": \"tv_receipt_number\",\n\"infoValue\": \"@pass/fields.commonFields[taxnumber].value\",\n\"action\":\"@pass/fields.commonFields[aaa].action\"\n},\n{\n\"key\":\"class\",\n\"labelId\": \"tv_receipt_address\",\n\"labelValue\" : \"@pass/fields.commonFields[address].value\",\n\"infoId\": \"tv_receipt_phone\",\n\"infoValue\": \"@pass/fields.commonFields[telephone].value\",\n\"action\":\"@pass/fields.commonFields[aaa].action\"\n},\n{\n\"key\":\"bank\",\n\"labelId\": \"tv_receipt_bankname\",\n\"labelValue\" : \"@pass/fields.commonFields[bank].value\",\n\"infoId\": \"tv_receipt_banknumber\",\n\"infoValue\": \"@pass/fields.commonFields[banknumber].value\",\n\"action\":\"@pass/fields.commonFields[aaa].action\"\n}\n]}",
        receiptJson,
        com.huawei.wallet.pass.R.layout.layout_detail_receipt_content);
  }

  /**
   * get scan code str
   *
   * @param receiptJson receipt json
   * @return String
   */
  public String getScanCodeStr(String receiptJson) {
    // The QR payload is four fields, each followed by "</>": name, tax number, address joined with
    // telephone, and bank joined with bank number. With fields name=A, taxnumber=T, address=X,
    // telephone=P, bank=B and banknumber=N in that order, the result is "A</>T</>XP</>BN</>".
    StringBuilder stringBuilder = new StringBuilder();
    PassDataInfo passDataInfo =
        (PassDataInfo) GsonHelper.fromJson(ReceiptDetailActivity.this, receiptJson, PassDataInfo.class, tag);
    // When GsonHelper yields null, the payload is an empty string.
    if (null == passDataInfo) {
      LogC.i(tag, " passDataInfo is empty", false);
      return "";
    }
    List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
    // An empty field list also yields "" rather than four separators.
    if (null == commonFields || commonFields.size() <= 0) {
      LogC.i(tag, " commonFields is empty", false);
      return "";
    }
    // Keys that are absent stay empty, so a receipt with only name=A gives "A</></></>".
    String name = "";
    String taxNumber = "";
    String address = "";
    String bank = "";

    for (PassDataFieldInfo passDataField : commonFields) {
      String key = passDataField.getKey();
      String value = passDataField.getValue();
      if (key.equals("name")) { //识别简单的字段key进行相应的替换
        name = value;
      }
      if (key.equals("taxnumber")) {
        taxNumber = value;
      }
      if (key.equals("address")) {
        address = value;
      }
      if (key.equals("telephone")) {
        // Telephone and bank number are appended to what has been collected so far, so order
        // matters: if telephone comes before address, the later address assignment overwrites it
        // and the phone number is lost.
        address = address + value;
      }
      if (key.equals("bank")) {
        bank = value;
      }
      if (key.equals("banknumber")) {
        bank = bank + value;
      }
    }
    stringBuilder.append(name)
        .append("</>")
        .append(taxNumber)
        .append("</>")
        .append(address)
        .append("</>")
        .append(bank)
        .append("</>");
    return stringBuilder.toString();
  }

  @Override
  public void onClick(View v) {
    // Rapid repeated taps are dropped by ClickListenerUtil before any permission request is made.
    if (!clickListenerUtil.whetherResponseClick()) {
      LogC.i(tag, "click too fast", false);
      return;
    }
    // Captured as final so the permission callback, which may run later, knows which button was
    // pressed.
    final int viewId = v.getId();

    // 添加存储权限拦截
    PermissionsManager.PermissionsResultsCallbackEx callbackEx =
        new PermissionsManager.PermissionsResultsCallbackEx() {
          @Override
          public void onRequestPermissionsResult(int[] results) {

          }

          @Override
          public void onRequestPermissionsSucess() {
            // 权限申请成功，进行操作
            if (viewId == R.id.bt_receipt_delete) {
              if(!MemberShipUtils.checkNetworkAvailable(mContext)){
                return; //delete button只在有网时可点击
              }
              showDeleteDialog();
            }
            if(viewId == R.id.bt_receipt_edit){
              //如果是点击了edit按钮前往AddReceiptActivity
              goToEditReceipt();
            }
          }

          @Override
          public void onRequestPermissionsFail() {
            // 权限申请失败
            LogC.i(tag, "onRequestPermissionsFail", false);
          }
        };
    // Both buttons need storage permission; when it is denied, nothing happens beyond a log.
    PermissionsManager.getInstance()
        .requestStoragePermissions(callbackEx, null);
  }

  private void showDeleteDialog() {
    String deletePoint = getResources().getString(R.string.receipt_delete_point);
    String confirmeDelete = getResources().getString(R.string.receipt_delete);
    String cancleDelete = getResources().getString(R.string.receipt_cancle);
    HwDialogInterface dialogInterface = WidgetBuilder.createDialog(ReceiptDetailActivity.this);
    dialogInterface.setMessage(deletePoint);

    dialogInterface.setNegativeButton(cancleDelete, new DialogOnClickListener()); //取消删除

    dialogInterface.setPositiveButton(confirmeDelete, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog,int which) {
        // Network is checked again on confirm because the check before the dialog does not cover
        // the time the dialog is open.
        if(!MemberShipUtils.checkNetworkAvailable(mContext)){
          return;
        }
        // The progress shown here must be hidden on every exit of deleteReceipt; since that runs
        // on a pool thread, each exit uses hideProgressOnUiThread.
        showProgress(getResources().getString(R.string.deleting));
        ThreadPoolManager.getInstance().execute(new Runnable() {
          @Override
          public void run() {
            deleteReceipt();
          }
        }); //确认删除调用方法
      }
    });
    dialogInterface.getButton(DialogInterface.BUTTON_POSITIVE)
        .setTextColor(getResources().getColor(R.color.emui_color_8));
    dialogInterface.show();
  }

  /**
   * 确认删除，调用deleteReceipt方法，在子线程中执行
   * 根据passInfo获取当前passType和passId，得到receipt具体信息
   * 调用BackupRecoveryUtil.deleteTrusteeshipSuccess清除卡，传回true或fail
   * true再调用后续清除相关资料
   * fail报错，隐藏进度
   */
  private void deleteReceipt() {
    if (null == passInfo) {
      LogC.e(tag, "deleteReceipt passInfo == null", false);
      hideProgressOnUiThread();
      return;
    }
    PassDataInfo passDataInfo =
        new Gson().fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
    if (passDataInfo == null) {
      LogC.i(tag, "deleteReceipt passDataInfo == null", false);
      hideProgressOnUiThread();
      return;
    }

    // 获取passType, passId属性
    String passType = passDataInfo.getPassTypeIdentifier();
    String passId = passDataInfo.getOrganizationPassId();

    // 调用托管卡wallet接口
    boolean deleteTrusteeship = BackupRecoveryUtil.deleteTrusteeshipSuccess(mContext, passType, passId,"1");
    // The trusteeship record is keyed by passTypeIdentifier and organizationPassId, and it is
    // removed before the local copy is touched.
    LogC.d(tag, "deleteReceipt deleteTrusteeship passType # passId : "
            + passType
            + " # "
            + passId,
        false);
    // On failure the local pass is kept, the failure toast is queued and the progress is hidden.
    if (!deleteTrusteeship) {
      LogC.i(tag, "deleteReceipt deleteTrusteeship deleteTrust failed", false);
      handler.sendEmptyMessage(0);  //删除失败
      hideProgressOnUiThread();
    } else {
      LogC.i(tag, "deleteReceipt deleteTrusteeship deleteTrust success", false);
      // Success continues on the same pool thread into the local delete.
      deleteCardLocally();
    }
  }

  private void deleteCardLocally() {
    LogC.i(tag, "deleteReceipt deleteCardByLocal", false);
    // The callback hides the progress in both outcomes; success also closes this screen, and an
    // error queues the same toast as a trusteeship failure.
    InvoiceTopManager.getInstance(mContext).deletePass(passInfo, new PassCallBack<PassInfo>() {
      @Override
      public void onSuccess(List<PassInfo> passInfoList) {
        LogC.i(tag, "deleteReceipt deleteCardByLocal success ", false);
        hideProgressOnUiThread();
        finish(); //删除成功回到上一级
      }
      @Override
      public void onError(int errorCode) {
        LogC.e(tag, "deleteReceipt deleteCardByLocal fail ", false);
        handler.sendEmptyMessage(0);
        hideProgressOnUiThread();
      }
    });
  }

  private void hideProgressOnUiThread() {
    // runOnUiThread lets the pool thread and the delete callbacks hide the progress;
    // HideProgressRunnable receives this activity.
    runOnUiThread(new HideProgressRunnable(this));
  }

  /**
   * Static, so it holds no reference to the activity; cancel only logs.
   */
  static class DialogOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog,int which) {
      LogC.i("ReceiptDetailActivity", " DialogOnClick RECEIPT CANCLE ："  , false);
    }
  }

  static class LocaHandler extends Handler {
    private final WeakReference<ReceiptDetailActivity> activityRef;
    public LocaHandler(ReceiptDetailActivity activity){
      activityRef = new WeakReference<ReceiptDetailActivity>(activity);
    }
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      ReceiptDetailActivity activity = activityRef.get();
      // If the activity has been collected by the time the delete result arrives, the message is
      // dropped with a log.
      if(null == activity){
        LogC.e("ReceiptDetailActivity", "activity is null", false);
        return;
      }
      activity.showDeleteFailureToast(msg);
    }
  }

  private void goToEditReceipt() {
    // Sends the current pass as intent_old_receipt with request code 1008, which onActivityResult
    // matches.
    Intent intent = new Intent(mContext, AddReceiptActivity.class);
    intent.putExtra("intent_old_receipt", passInfo);
    intent.putExtra("is_receipt_the_first_one", isOnlyReceipt);
    SafeStartActivityUtil.startActivityForResult(this,intent, 1008);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode,resultCode,data);
    // Only the edit request (1008) with result 108 is handled; any other result, or a missing or
    // null passInfo extra, keeps the current pass and views.
    if(requestCode == 1008 && resultCode == 108){
      if(null != data){
        this.passInfo = (PassInfo)data.getSerializableExtra("passInfo");
        if(this.passInfo != null){
          initData();//刷新
        }
      }
    }
  }
}
