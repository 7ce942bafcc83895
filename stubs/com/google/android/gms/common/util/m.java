// Stand-in for the Play services platform-version check that the gms util classes call (com.google.android.gms.common.util.m):
// b() tells whether the platform is at least API 12.
package com.google.android.gms.common.util;

import android.os.Build;

public final class m {
   public static boolean b() {
      return Build.VERSION.SDK_INT >= 12;
   }
}
