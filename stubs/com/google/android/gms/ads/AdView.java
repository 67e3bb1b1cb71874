package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's AdView, which no registry here serves: a View that a layout can hold.
 * An ad service is not rebuilt, so it loads and shows no ads.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing, unlike the SDK's AdView.
     */
    public void loadAd(AdRequest request) {
    }
}
