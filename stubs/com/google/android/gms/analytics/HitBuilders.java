// Stand-in for Google Analytics' HitBuilders (Play services; analytics is not rebuilt here):
// builds a hit as a plain map of its fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
   public static class EventBuilder {
      private final Map hit = new HashMap();

      public EventBuilder setCategory(String category) {
         // Plain key; the real builder uses its own parameter names.
         this.hit.put("category", category);
         return this;
      }

      public EventBuilder setAction(String action) {
         this.hit.put("action", action);
         return this;
      }

      public Map build() {
         return this.hit;
      }
   }

   public static class ScreenViewBuilder {
      public Map build() {
         return new HashMap();
      }
   }
}
