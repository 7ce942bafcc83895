// Stand-in for Google Analytics' Tracker (Play services; analytics is not rebuilt here): takes hits and sends them nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
   public void setScreenName(String screenName) {
   }

   public void send(Map hit) {
   }
}
