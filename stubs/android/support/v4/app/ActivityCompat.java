// Stand-in for the Android support library's ActivityCompat (not served by any registry here):
// hands the permission request on to the framework's Activity.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
   public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
      // No API-level check, unlike the library.
      activity.requestPermissions(permissions, requestCode);
   }
}
