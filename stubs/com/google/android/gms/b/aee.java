// Stand-in for the Play services package-manager wrapper that the gms util classes call (com.google.android.gms.b.aee):
// hands the ApplicationInfo look-up on to the framework's PackageManager.
package com.google.android.gms.b;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class aee {
   private final Context context;

   private aee(Context context) {
      this.context = context;
   }

   public static aee b(Context context) {
      return new aee(context);
   }

   public ApplicationInfo a(String packageName, int flags) throws PackageManager.NameNotFoundException {
      return this.context.getPackageManager().getApplicationInfo(packageName, flags);
   }
}
