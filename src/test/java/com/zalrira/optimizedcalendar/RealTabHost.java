package com.zalrira.optimizedcalendar;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow replaces the framework's TabHost and never builds the tab
 * widget of a TabHost inflated in a fragment. These empty shadows (named in robolectric.properties)
 * take its place, so the framework's real TabHost and TabSpec run as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
