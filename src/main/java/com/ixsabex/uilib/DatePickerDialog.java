package com.ixsabex.uilib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import com.ixsabex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Asks the user for a date, as "yyyy-MM-dd". Confirm hands the chosen date to the listener;
 * cancel, or backing out, calls onCancelClick. It may be created and shown from any thread (the
 * page's script bridge calls it off the main thread): the dialog itself is built and shown on the
 * main thread.
 */
public class DatePickerDialog {

    public interface OnConfirmClickListener {
        void onConfirmClick(String result);
        void onCancelClick();
    }

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private final Context mContext;
    /**
     * The handler runs on the main looper, so showDialog can be called from any thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Calendar mDate = Calendar.getInstance();
    /**
     * The listener is volatile: it may be set on one thread and read on the main thread.
     */
    private volatile OnConfirmClickListener mOnConfirmClickListener;

    public DatePickerDialog(Context context) {
        mContext = context;
    }

    /**
     * Starts the picker on the given "yyyy-MM-dd" date; an empty or unreadable one leaves today.
     */
    public void initDatePicker(String date) {
        if (date == null) {
            return;
        }
        try {
            // A new formatter each time, because SimpleDateFormat is not thread-safe. Locale.US
            // keeps the digits ASCII. Parsing is lenient, so "2015-02-30" rolls over to March 2.
            mDate.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date));
        } catch (ParseException e) {
            // keeps today
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        mOnConfirmClickListener = listener;
    }

    public void showDialog() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                createDialog().show();
            }
        });
    }

    private Dialog createDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        final DatePicker picker = (DatePicker) dialog.findViewById(R.id.date_picker);
        // Calendar months start at 0, as DatePicker's do, so no shift is needed.
        picker.updateDate(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.date_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearFocus commits a value still being typed into the picker's fields before
                // they are read.
                picker.clearFocus();
                Calendar chosen = Calendar.getInstance();
                // set changes only the date fields; the time of day is left but never formatted.
                chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                // dismiss, unlike cancel, does not fire the cancel listener. Confirm therefore
                // never also calls onCancelClick.
                dialog.dismiss();
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onConfirmClick(
                            new SimpleDateFormat(DATE_FORMAT, Locale.US).format(chosen.getTime()));
                }
            }
        });
        dialog.findViewById(R.id.date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel fires the OnCancelListener below, the same path the back key takes.
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onCancelClick();
                }
            }
        });
        return dialog;
    }
}
