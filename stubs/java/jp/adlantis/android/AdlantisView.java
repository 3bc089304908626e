/*
 * Stand-in for the Adlantis ad SDK's banner, which no registry here serves: no ad service is
 * reached. A plain placeholder banner that names the network.
 */
package jp.adlantis.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdlantisView extends TextView {

    public AdlantisView(Context context) {
        super(context);
        setText("Adlantis");
        setBackgroundColor(0xFF4527A0);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
