/*
 * Collects the device's phone contacts for the transfer screen and hands them to the view.
 * getContactData queues loadContacts on ThreadPoolManager, and loadContacts asks
 * PermissionsManager for READ_CONTACTS, doing all the work in the grant callback. Each phone row
 * there has spaces and hyphens stripped from its number and gets its photo if one exists. It is
 * then checked with AccountUtil and appended to contactList as a ContactBean with pinyin fields.
 * The view then gets showData with the list, or showNoContact when the query returns no rows.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContactsEntity;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsManager.PermissionsResultsCallback;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.TextPinyinUtil;
import com.huawei.wallet.business.paychange.function.transfer.model.ContactBean;
import com.huawei.wallet.business.paychange.function.transfer.presenter.ITransferContactPresenter;
import com.huawei.wallet.business.paychange.function.transfer.view.ITransferContactView;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransferContactPresenterImpl implements ITransferContactPresenter {
    private Context context;
    /**
     * Filled by loadContacts and handed whole to view.showData; nothing here clears it, so each
     * load appends to the rows left by earlier loads.
     */
    private List<ContactBean> contactList = new ArrayList();
    private ITransferContactView view;

    public TransferContactPresenterImpl(Context context, ITransferContactView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getContactData() {
        LogPayChange.info("TransferContactPresenterImpl", "getContactData", false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                TransferContactPresenterImpl.this.loadContacts();
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    private void loadContacts() {
        PermissionsManager.getInstance().newRequestPermissions(new PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] permissionGrantResults) {
                byte[] head = null;
                // Only the first grant result is checked, matching the single READ_CONTACTS
                // permission requested; 0 is PackageManager.PERMISSION_GRANTED. On denial the view
                // gets no call at all.
                if (permissionGrantResults == null || permissionGrantResults.length <= 0 || permissionGrantResults[0] != 0) {
                    LogPayChange.error("TransferContactPresenterImpl", "getContactData error Permission Dined", false);
                    return;
                }
                Uri uri = Phone.CONTENT_URI;
                ContentResolver contentResolver = TransferContactPresenterImpl.this.context.getContentResolver();
                long dateStart = new Date().getTime();
                // The columns are read below by index 0 to 3 in this order; data1 holds the number
                // on Phone rows, and a photo_id above 0 triggers the photo lookup.
                String[] strArr = new String[]{"contact_id", "data1", "display_name", "photo_id"};
                Cursor cursor = contentResolver.query(uri, strArr, null, null, null);
                // An empty result closes the cursor and shows the no-contact view instead of an
                // empty list.
                if (cursor.getCount() > 0) {
                    try {
                    while (cursor.moveToNext()) {
                        String contactId = cursor.getString(0);
                        String phoneNumber = cursor.getString(1);
                        String name = cursor.getString(2);
                        long photoId = cursor.getLong(3);
                        if (phoneNumber == null) {
                            continue;
                        }
                        // Drops the first three characters when a plus is present, then strips
                        // spaces and hyphens: "+12 345-678" becomes " 345-678" and then "345678".
                        if (phoneNumber.contains("+") && phoneNumber.length() >= 3) {
                            phoneNumber = phoneNumber.substring(3);
                        }
                        String phone = phoneNumber.replace(" ", "").replace("-", "");
                        if (photoId > 0) {
                            head = null;
                            // Photo bytes are read from data15 of the contact's first non-deleted
                            // photo row; head is reset on every row, so one contact's photo does
                            // not carry over to the next.
                            Cursor cursor2 = contentResolver.query(RawContactsEntity.CONTENT_URI, new String[]{"data15"}, "contact_id = ? and mimetype = ? and deleted = ?", new String[]{contactId, "vnd.android.cursor.item/photo", "0"}, null);
                            if (cursor2.moveToNext()) {
                                head = cursor2.getBlob(0);
                            }
                            cursor2.close();
                        } else {
                            head = null;
                        }
                        // Rows whose cleaned number fails AccountUtil's check are skipped, along
                        // with any photo bytes read for them.
                        if (AccountUtil.isValidAllPhoneNumber(phone)) {
                            ContactBean contactBean = new ContactBean();
                            if (head != null) {
                                Options options = new Options();
                                // The first decode only fills in the image bounds; inSampleSize is
                                // not set, so the second decode with the same options yields the
                                // full-size bitmap.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeByteArray(head, 0, head.length, options);
                                options.inJustDecodeBounds = false;
                                Bitmap b = BitmapFactory.decodeByteArray(head, 0, head.length, options);
                                contactBean.setBitmap(b);
                            }
                            contactBean.setPhoneNumber(phone);
                            contactBean.setName(name);
                            contactBean.setNamePinyin(TextPinyinUtil.getInstance().getPinyin(name));
                            contactBean.setHeadWord(TextPinyinUtil.getInstance().getHeadPinyin(name));
                            TransferContactPresenterImpl.this.contactList.add(contactBean);
                        }
                    }
                    } finally {
                        // The finally closes the main cursor even if a row throws; cursor2 is
                        // closed right after its single read.
                        cursor.close();
                    }
                    // showData receives the shared list from inside the permission callback, and
                    // the time since the query started is logged in milliseconds.
                    TransferContactPresenterImpl.this.view.showData(TransferContactPresenterImpl.this.contactList);
                    LogPayChange.info("TransferContactPresenterImpl", "time used" + (new Date().getTime() - dateStart) + "ms", false);
                    return;
                }
                cursor.close();
                TransferContactPresenterImpl.this.view.showNoContact();
            }
        }, this.view.getActivity(), "android.permission.READ_CONTACTS");
    }
}
