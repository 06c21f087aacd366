// Stand-in for the ad SDK's interstitial ad: no network, no real ads. loadAd reports success and
// showAd shows a plain placeholder that can be tapped.
package com.baidu.appx;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class BDInterstitialAd {

    public interface InterstitialAdListener {
        void onAdvertisementViewWillStartNewIntent();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewDidHide();

        void onAdvertisementViewDidClick();

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementDataDidLoadFailure();
    }

    private final Activity activity;
    private InterstitialAdListener listener;

    public BDInterstitialAd(Activity activity, String apiKey, String adId) {
        this.activity = activity;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdvertisementDataDidLoadSuccess();
    }

    /** A tap on the placeholder reports a click; closing it reports the ad hidden. */
    public void showAd() {
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setGravity(Gravity.CENTER);
        ad.setMinHeight(200);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdvertisementViewDidClick();
            }
        });
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdvertisementViewDidHide();
            }
        });
        dialog.show();
        listener.onAdvertisementViewDidShow();
    }
}
