/*
 * View click handler that asks MainActivity to clear the search; the clicked view itself is
 * ignored.
 */
package com.fendefen.hidefiles;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
   final MainActivity activity;

   ClearSearchClickListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.clearSearch();
   }
}
