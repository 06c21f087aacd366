/*
 * Loads and shows a full-screen interstitial ad from the Baidu ad SDK for a given activity.
 * loadInterstitialAdView must run first, since it creates the ad object and starts the request;
 * showInterstitialAdView then displays it. A click on the ad stores the current time through
 * UserSetting.
 */
package com.valroria.iblur.views;

import android.app.Activity;
import android.util.Log;

import com.baidu.appx.BDInterstitialAd;
import com.valroria.iblur.UserSetting.UserSetting;

public class AdView {

    private Activity activityContext;

    private String TAG = getClass().getName();
    private String API_KEY = "YOUR_API_KEY";//百度广告 key
    private  String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_ID";/*插屏 广告位ID*/
    private BDInterstitialAd bdInterstitialAd;

    private UserSetting userSetting;

    public AdView(Activity context){
        activityContext = context;
        userSetting = new UserSetting(activityContext);

    }
    public void loadInterstitialAdView(){

        Log.i(TAG,"请求百度插屏广告");

        // Builds a new ad object on each call, replacing any earlier one.
        bdInterstitialAd = new BDInterstitialAd(activityContext, API_KEY, INTERSTITIAL_ID);

        bdInterstitialAd.setAdListener(new BDInterstitialAd.InterstitialAdListener() {

            @Override
            public void onAdvertisementViewWillStartNewIntent() {
            }

            @Override
            public void onAdvertisementViewDidShow() {
            }

            @Override
            public void onAdvertisementViewDidHide() {
            }

            @Override
            public void onAdvertisementViewDidClick() {
                Log.i(TAG,"点击了广告");
                // Stored under the click-time key in milliseconds since the epoch; the other
                // listener callbacks do nothing.
                userSetting.setClickTime(System.currentTimeMillis());
            }

            @Override
            public void onAdvertisementDataDidLoadSuccess() {
                Log.i(TAG,"广告加载完成");
            }

            @Override
            public void onAdvertisementDataDidLoadFailure() {
            }
        });
        /* 请求广告数据*/
        bdInterstitialAd.loadAd();
    }

    public void showInterstitialAdView(){
        Log.i(TAG,"显示插屏广告");
            // Relies on loadInterstitialAdView having run, since that method assigns
            // bdInterstitialAd.
            bdInterstitialAd.showAd();
    }


}
