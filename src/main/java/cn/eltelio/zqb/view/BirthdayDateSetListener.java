/*
 * Receives the picked birthday and shows the age derived from its year. It packs the date back
 * into MorePanel.ageValue in the yyyymmdd form that BirthdayClickListener decodes.
 */
package cn.eltelio.zqb.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.xd.sdk.utils.L;

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    BirthdayDateSetListener(BirthdayClickListener listener, TextView birthView) {
        this.listener = listener;
        this.birthView = birthView;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        this.birthView.setText(MorePanel.birthYearToAge(year) + "岁");
        // The month arrives zero-based: 14 July 1995 comes as (1995, 6, 14) and is stored as 14 +
        // 700 + 19950000 = 19950714.
        this.listener.host.ageValue = day + 100 * (month + 1) + 10000 * year;
        L.i("birth :" + this.listener.host.ageValue);
    }

    final BirthdayClickListener listener;
    private final TextView birthView;
}
