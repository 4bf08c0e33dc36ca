/*
 * Contract for a calendar entry: its start and end dates and subject, views sized to a given width
 * and height, and a lookup returning entries for a Context and date.
 */
package com.zalrira.optimizedcalendarlite.ZalriRaCalendar;

import android.content.Context;
import android.view.View;

import java.util.Date;
import java.util.List;

public interface CalendarEntityViewInterface {
    public Date getStartDate();

    public Date getEndDate();

    public String getSubject();

    public View getView(Context c, int width, int height);

    public View getView_Week(Context c, int width, int height);

    public List<CalendarEntityViewInterface> getAllCalenderEntitySortedDate_CalendarEntityViewInterface
            (Context context, Date date);

}
