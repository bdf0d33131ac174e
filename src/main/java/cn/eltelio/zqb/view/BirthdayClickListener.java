/*
 * Opens a date picker preset from MorePanel.ageValue by decoding it into year, month and day. Each
 * part that is out of range falls back on its own to 1990, January or day 1. The chosen date goes
 * to BirthdayDateSetListener.
 */
package cn.eltelio.zqb.view;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

final class BirthdayClickListener implements View.OnClickListener {
    BirthdayClickListener(MorePanel host, TextView birthView) {
        this.host = host;
        this.birthView = birthView;
    }

    @Override
    public final void onClick(View view) {
        BirthdayDateSetListener dateSetListener = new BirthdayDateSetListener(this, this.birthView);
        // the birthday is stored as yyyymmdd
        int birthYear = this.host.ageValue / 10000;
        if(birthYear < 1900 || birthYear > 3000) {
            birthYear = 1990;
        }

        // DatePickerDialog months count from 0, so 19950714 gives 199507 % 100 = 7, and 7 minus 1
        // gives 6 for July. A zero ageValue opens the picker at 1 January 1990.
        int birthMonth = this.host.ageValue / 100 % 100 - 1;
        if(birthMonth < 0 || birthMonth > 11) {
            birthMonth = 0;
        }

        int birthDayOfMonth = this.host.ageValue % 100;
        if(birthDayOfMonth <= 0 || birthDayOfMonth > 31) {
            birthDayOfMonth = 1;
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this.host.activity, dateSetListener, birthYear, birthMonth, birthDayOfMonth);
        datePickerDialog.setTitle("请设置您的出生日期");
        datePickerDialog.show();
    }

    final MorePanel host;
    private final TextView birthView;
}
