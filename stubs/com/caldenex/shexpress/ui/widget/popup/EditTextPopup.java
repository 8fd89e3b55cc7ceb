// Stand-in for com.caldenex.shexpress.ui.widget.popup.EditTextPopup (the partner's banking module):
// the pop-up shown over an input field.
package com.caldenex.shexpress.ui.widget.popup;

import android.widget.PopupWindow;

public class EditTextPopup extends PopupWindow {
}
