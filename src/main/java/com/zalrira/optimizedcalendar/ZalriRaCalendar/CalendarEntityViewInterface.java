/*
 * Defines what a calendar item supplies: a subject, start and end dates, views sized to given cell
 * dimensions for a default and a week layout, and a list of items for a date.
 */
package com.zalrira.optimizedcalendar.ZalriRaCalendar;

import android.content.Context;
import android.view.View;

import java.util.Date;
import java.util.List;

public interface CalendarEntityViewInterface {

    public String getSubject();
    public Date getStartDate();
    public Date getEndDate();
    public View getView(Context context,int Cell_Width,int Cell_Height);
    public View getView_Week(Context context,int Cell_Width,int Cell_Height);
    public List<CalendarEntityViewInterface> getAllCalenderEntitySortedDate_CalendarEntityViewInterface(Context Context, Date Date);
}
