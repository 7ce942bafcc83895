// Stand-in for Google Analytics (Play services; analytics is not rebuilt here): hands out trackers that send nowhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
   public static GoogleAnalytics getInstance(Context context) {
      // New each call; the real one is a singleton.
      return new GoogleAnalytics();
   }

   public Tracker newTracker(String trackingId) {
      return new Tracker();
   }
}
