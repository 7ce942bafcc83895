/*
 * Dialog button handler that, on click, removes every item whose Integer id it was given, making
 * one removeItem call per id in list order.
 */
package com.fendefen.hidefiles;

import android.content.DialogInterface;

import java.util.ArrayList;

class BulkActionListener implements DialogInterface.OnClickListener {
   final MainActivity activity;
   final ArrayList ids;

   BulkActionListener(MainActivity activity, ArrayList ids) {
      this.activity = activity;
      this.ids = ids;
   }

   public void onClick(DialogInterface dialog, int which) {
      for(int i = 0; i < this.ids.size(); ++i) {
         this.activity.removeItem((Integer)this.ids.get(i));
      }
   }
}
