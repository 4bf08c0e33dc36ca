package com.zalrira.optimizedcalendar.Activities;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.zalrira.optimizedcalendar.R;
import com.zalrira.optimizedcalendar.Util;

import java.util.List;

/**
 * Settings screen. Both preferences live in the default SharedPreferences:
 * "pref_StartDayOfTheWeek" holds one of Util.GetDaysNameinAweek() and is read by the week and month
 * calendars, "pref_vibration" (default true) is read by EventAlarmReceiver through
 * Util.IsVibrationOn.
 */
public class FragmentSettings extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        // The day names follow the current locale, so the list is filled here and not in the
        // XML. Until the user picks one, none is stored and the calendars start on the locale's
        // first day, so the list checks that one.
        ListPreference startDay = (ListPreference) findPreference("pref_StartDayOfTheWeek");
        List<String> Days = Util.GetDaysNameinAweek();
        CharSequence[] dayNames = Days.toArray(new CharSequence[Days.size()]);
        startDay.setEntries(dayNames);
        startDay.setEntryValues(dayNames);
        if (startDay.getValue() == null) {
            startDay.setPersistent(false);
            startDay.setValue(Util.GetTheFirstDayNameinAweek());
            startDay.setPersistent(true);
        }
    }
}
