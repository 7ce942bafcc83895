package com.google.android.gms.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.b.aee;

public class b {
   public static boolean a() {
      return false;
   }

   @TargetApi(12)
   public static boolean a(Context context, String packageName) {
      boolean result;
      if(!m.b()) {
         result = false;
      } else {
         if("com.google.android.gms".equals(packageName)) {
            if(a()) {
               result = false;
               return result;
            }
         }

         result = false;

         try {
            if((aee.b(context).a(packageName, 0).flags & 2097152) == 0) {
               result = false;
            } else {
               result = true;
            }
         } catch (PackageManager.NameNotFoundException e) {
            ;
         }
      }

      return result;
   }
}
