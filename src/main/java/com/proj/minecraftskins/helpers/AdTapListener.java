/*
 * Counts confirmed single taps in a counter kept on the Application object and asks the AdCallback
 * to show an ad when that count reaches a threshold read from integer resources. While the
 * application's adEnabled flag is set the first threshold applies; the first ad clears the flag,
 * so every later ad uses the second threshold. Double taps are consumed without being counted.
 */
package com.proj.minecraftskins.helpers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.proj.minecraftendermanskins.R;
import com.proj.minecraftskins.Application;
import com.proj.minecraftskins.callbacks.AdCallback;

public class AdTapListener extends GestureDetector.SimpleOnGestureListener {
    private Context context;
    private AdCallback adHandler;

    public AdTapListener(Context context, AdCallback adHandler) {
        this.context = context;
        this.adHandler = adHandler;
    }

    /**
     * Example: with thresholds 3 and 5, the third tap shows an ad and resets the count, then every
     * fifth tap does; resetting to zero keeps the equality test reachable.
     */
    private void countTapAndShowAd() {
        int NUM_CLICK_START = context.getResources().getInteger(R.integer.first_counter_ad);
        int NUM_CLICK_NEXT = context.getResources().getInteger(R.integer.second_counter_ad);
        Application app = (Application) context.getApplicationContext();
        app.tapCount++;
        if (app.adEnabled) {
            if (app.tapCount == NUM_CLICK_START) {
                adHandler.showAd();
                app.tapCount = 0;
                app.adEnabled = false;
            }
        } else {
            if (app.tapCount == NUM_CLICK_NEXT) {
                adHandler.showAd();
                app.tapCount = 0;
            }
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // GestureDetector confirms a single tap only after the double-tap window passes, so a
        // double tap never adds to the count.
        countTapAndShowAd();
        return true;
    }
}
