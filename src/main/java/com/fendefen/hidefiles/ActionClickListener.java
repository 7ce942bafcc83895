package com.fendefen.hidefiles;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
   final MainActivity activity;

   ActionClickListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.clearSearch();
   }
}
