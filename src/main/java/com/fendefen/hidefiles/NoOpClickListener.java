/*
 * Dialog button handler for the options screen that does nothing when clicked.
 */
package com.fendefen.hidefiles;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
   final Options options;

   NoOpClickListener(Options options) {
      this.options = options;
   }

   public void onClick(DialogInterface dialog, int which) {
   }
}
