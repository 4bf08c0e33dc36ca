// Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView). The ad service is
// not rebuilt here: this is a plain, empty View that the layouts can inflate. The app only looks it
// up and sets its height to 0, so it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
