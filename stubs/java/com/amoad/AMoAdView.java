/*
 * Stand-in for the AMoAd ad SDK's banner, which no registry here serves: no ad service is
 * reached. Inflated from a layout, it shows a plain placeholder banner that names the network and
 * the sid, and reports it received.
 */
package com.amoad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AMoAdView extends TextView {

    public AMoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFAD1457);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setSid(String sid) {
        setText("AMoAd: sid " + sid);
    }

    public void setCallback(AdCallback callback) {
        callback.didReceiveAd();
    }
}
