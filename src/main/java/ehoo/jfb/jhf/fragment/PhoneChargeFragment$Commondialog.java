/*
 * Shows a list dialog of entries and, when one is picked, copies its last 11 characters into the
 * given phone field and shows a shortened name on the fragment. The constructor builds the dialog
 * from the items array and registers this object as its item click listener, so show() can be
 * called any time afterwards. Each click, valid or not, closes the dialog.
 */
package ehoo.jfb.jhf.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import ehoo.jfb.jhf.adapter.ListDialogAdapter;
import ehoo.jfb.jhf.dialog.ListDialog;
import ehoo.jfb.jhf.utils.ResUtils;
import ehoo.jfb.jhf.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

class PhoneChargeFragment$Commondialog implements
        AdapterView.OnItemClickListener {
    final PhoneChargeFragment fragment;
    private ListDialog selectDialog;
    private String phoneName;
    private String[] items;
    private EditText mEditText;

    public PhoneChargeFragment$Commondialog(PhoneChargeFragment fragment, Context context, String[] items,
            String phoneName, EditText editText) {
        this.fragment = fragment;
        mEditText = editText;
        this.items = items;
        this.phoneName = phoneName;
        selectDialog = ListDialog.getListDialog(context);
        // Copies the array into a list for the adapter in the same order, so a click position
        // indexes straight back into items.
        List<String> tempList = new ArrayList<String>();
        for (String name : items) {
            tempList.add(name);
        }
        ListDialogAdapter adapter = new ListDialogAdapter(context,
                tempList);
        selectDialog.initListView(adapter, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
            int position, long id) {
        // Switches the clicked row's image to the pressed drawable before the dialog closes.
        ImageView imgbtn = (ImageView) view.findViewById(ResUtils.getId(fragment.mContext, "id", "ckyc_hfcx_rb"));
        imgbtn.setBackgroundDrawable(ResUtils.getDrawable(fragment.mContext, "ckyc_choose_pressed"));

        // An entry shorter than 11 characters cannot hold a full number, so it only produces a
        // toast.
        if (items[position].length() >= 11) {
            // Only the trailing 11 characters are used, so an entry such as "Home 12345678901"
            // yields "12345678901" and any leading label is dropped.
            String phone = items[position].substring(items[position].length() - 11);
            fragment.setEditPhone(mEditText, phone);
            if (StringUtils.isMobileNO(phone)) {
                // A name longer than 8 characters is cut to its first 8 plus "...". phoneName
                // itself is overwritten, so later clicks reuse the shortened text.
                if (phoneName.length() > 8) {
                    phoneName = phoneName.substring(0, 8) + "...";
                }
                // The name is shown only if the number passes isMobileNO. Otherwise the field is
                // still filled but the name label is left as it was.
                fragment.tvPhoneName.setText(phoneName);
            }
        } else {
            fragment.mToast.makeToast(fragment.getResString("ckyc_jhf_text_3"));
        }
        selectDialog.dismiss();
    }

    public void show() {
        selectDialog.show();
    }
}
