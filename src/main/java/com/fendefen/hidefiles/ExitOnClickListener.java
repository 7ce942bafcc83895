/*
 * Closes MainActivity when the dialog button it is attached to is pressed, whichever button that
 * is.
 */
package com.fendefen.hidefiles;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
   final MainActivity activity;

   ExitOnClickListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.activity.finish();
   }
}
