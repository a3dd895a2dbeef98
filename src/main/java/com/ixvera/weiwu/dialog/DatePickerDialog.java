/*
 * Shows a date picker seeded from a yyyy-MM-dd string. On confirm, it dismisses itself and passes
 * the date plus an hour and minute to the listener, which may be set any time before the button is
 * pressed.
 */
package com.ixvera.weiwu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.ixvera.weiwu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选日期的弹窗：从当前文字（yyyy-MM-dd，空则今天）开始，确定后回调年、月、日（月、日两位）
 */
public class DatePickerDialog extends Dialog {

    private DatePicker mDatePicker;
    /**
     * The calendar starts at the current moment and is replaced only by a successful parse.
     */
    private Calendar calendar = Calendar.getInstance();
    private OnOKClickListener listener;

    public DatePickerDialog(Context context, int themeResId, String current) {
        super(context, themeResId);
        setContentView(R.layout.dialog_date_picker);
        try {
            // A successful parse also resets the time to midnight, so the hour and minute sent
            // later are "00" and "00"; after a failed parse they are the current time.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(current));
        } catch (ParseException e) {
            // 空或格式不对时从今天开始
        }
        mDatePicker = (DatePicker) findViewById(R.id.date_picker);
        // Calendar months run from 0, the same as the picker's, so no offset is needed here.
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // getMonth is 0-based, hence the +1: March comes back as 2 and is sent as
                    // "03".
                    listener.onOKClick(String.valueOf(mDatePicker.getYear()),
                            twoDigits(mDatePicker.getMonth() + 1),
                            twoDigits(mDatePicker.getDayOfMonth()),
                            twoDigits(calendar.get(Calendar.HOUR_OF_DAY)),
                            twoDigits(calendar.get(Calendar.MINUTE)));
                }
            }
        });
    }

    private static String twoDigits(int value) {
        // Pads the value to two digits: 7 becomes "07", and 12 stays "12".
        return String.format(Locale.CHINA, "%02d", value);
    }

    public void setOnOKClickListener(OnOKClickListener listener) {
        this.listener = listener;
    }

    public interface OnOKClickListener {
        void onOKClick(String year, String month, String date, String hour, String min);
    }
}
