/*
 * Stand-in for the nend ad SDK's banner, which no registry here serves: no ad service is reached.
 * A plain placeholder banner that names the network and the spot, reports it received on load,
 * and says when it is paused.
 */
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class NendAdView extends TextView {
    private final String mLabel;
    private NendAdListener mListener;

    public NendAdView(Context context, int spotId, String apiKey) {
        super(context);
        mLabel = "nend: spot " + spotId;
        setText(mLabel);
        setBackgroundColor(0xFF2E7D32);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setListener(NendAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        if (mListener != null) {
            mListener.onReceiveAd(this);
        }
    }

    public void resume() {
        setText(mLabel);
    }

    public void pause() {
        setText(mLabel + " (paused)");
    }
}
