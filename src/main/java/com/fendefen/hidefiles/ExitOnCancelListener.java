/*
 * Closes MainActivity whenever the dialog it is attached to is cancelled instead of answered by a
 * button.
 */
package com.fendefen.hidefiles;

import android.content.DialogInterface;

class ExitOnCancelListener implements DialogInterface.OnCancelListener {
   final MainActivity activity;

   ExitOnCancelListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onCancel(DialogInterface dialog) {
      this.activity.finish();
   }
}
