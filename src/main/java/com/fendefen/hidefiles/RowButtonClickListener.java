/*
 * Shared by a row's two buttons: Remove removes the item by ID, and the other button hides or
 * unhides it depending on its isHidden value at click time.
 */
package com.fendefen.hidefiles;

import android.view.View;

class RowButtonClickListener implements View.OnClickListener {
   final MainActivity activity;
   final HiddenFile file;

   RowButtonClickListener(MainActivity activity, HiddenFile file) {
      this.activity = activity;
      this.file = file;
   }

   public void onClick(View view) {
      if(view.getId() == R.id.btnRemove) {
         this.activity.removeItem(this.file.ID);
      } else if(this.file.isHidden) {
         this.activity.unhideItem(this.file.ID, true);
      } else {
         this.activity.hideItem(this.file.ID, true);
      }
   }
}
