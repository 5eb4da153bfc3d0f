/*
 * Reacts to content-change notifications once registered with a ContentResolver. On each change it
 * reads the newest inbox message whose body contains a fixed marker text and takes the six
 * characters just before the first "(" as the code. The code goes into the given EditText only if
 * it is all digits and the message is at most one minute old. The Activity supplies the content
 * resolver.
 */
package com.talvatia.merchant.platform.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;

import java.util.Date;

public class SmsCodeObserver extends ContentObserver {

    public final static String SMS_INBOX_URI = "content://sms/inbox";

    private Activity activity = null;
    private String lastCode = "";
    private EditText codeInput = null;

    public SmsCodeObserver(Activity activity, Handler handler, EditText codeInput) {
        super(handler);
        this.activity = activity;
        this.codeInput = codeInput;
    }

    /**
     * This constructor leaves activity and codeInput null, so onChange depends on the
     * three-argument form.
     */
    public SmsCodeObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfchange) {
        super.onChange(selfchange);
        Log.e("dev", "onChange----------");

        // Sorted newest first by date, so the first row is the latest matching message.
        Cursor cursor = activity.getContentResolver().query(Uri.parse(SMS_INBOX_URI),
                new String[]{"_id", "address", "body", "read", "date"},
                "body like ?", new String[]{"%富掌柜短信验证码%"}, "date desc");

        if (null != cursor) {
            try {
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                String smsbody = cursor.getString(cursor.getColumnIndex("body"));
                String smsDate = cursor.getString(cursor.getColumnIndex("date"));
                // The date column is treated as epoch milliseconds and compared directly with
                // Date.getTime().
                long smsdate = Long.parseLong(smsDate);
                Date today = new Date();

                long nowDate = today.getTime();

                Log.e("dev", "smsDate===" + smsdate + "====nowDate==" + nowDate);
                // 验证码为 "(" 之前的 6 位字符
                int index = smsbody.trim().indexOf("(");
                // Only a body with "(" preceded by at least six characters yields a code.
                // For example, "...123456(..." yields "123456".
                String beforeSix = index >= 6 ? smsbody.trim().substring(index - 6, index) : "";
                // 仅填入一分钟内收到的验证码
                if (index >= 6 && CommonUtils.isAllDigits(beforeSix)) {
                    // For example, a message dated 45000 ms before now is used and one dated 61000
                    // ms before is not. The cursor is closed in the finally block either way.
                    if ((nowDate - smsdate) <= (60 * 1000)) {
                        codeInput.setText(beforeSix);
                        // Places the caret after the inserted code.
                        codeInput.setSelection(codeInput.getText().toString().trim().length());
                    }
                }
            }
            } finally {
                cursor.close();
            }
        }
    }
}
