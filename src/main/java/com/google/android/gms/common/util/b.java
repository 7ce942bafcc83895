/*
 * Reports whether an installed package is in the stopped state by reading FLAG_STOPPED from its
 * ApplicationInfo. It returns false below API level 12, for a package the manager can't find, and
 * when the flag is clear.
 */
package com.google.android.gms.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class b {
   /**
    * Always false, so the early return for the gms package in the two-argument method never
    * happens.
    */
   public static boolean a() {
      return false;
   }

   @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
   public static boolean a(Context context, String packageName) {
      boolean result;
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
         result = false;
      } else {
         if("com.google.android.gms".equals(packageName)) {
            if(a()) {
               return false;
            }
         }

         result = false;

         try {
            // A NameNotFoundException is caught and leaves result false.
            if((context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) == 0) {
               result = false;
            } else {
               result = true;
            }
         } catch (PackageManager.NameNotFoundException e) {
         }
      }

      return result;
   }
}
