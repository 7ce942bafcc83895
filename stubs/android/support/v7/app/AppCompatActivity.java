// Stand-in for the Android support library's AppCompatActivity (not served by any registry here):
// only what this app calls, handed on to the framework's Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
   public void setSupportActionBar(Toolbar toolbar) {
      // Framework action bar, unlike AppCompat.
      this.setActionBar(toolbar);
   }
}
