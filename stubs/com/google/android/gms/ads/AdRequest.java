// Stand-in for Google Play services ads' AdRequest (ads are not rebuilt here): a plain request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
   public static class Builder {
      public AdRequest build() {
         return new AdRequest();
      }
   }
}
