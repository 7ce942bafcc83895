/*
 * Refreshes MainActivity's list with the field's current text when the keyboard's search action
 * fires, keeping the current filter and sort.
 */
package com.fendefen.hidefiles;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener {
   final MainActivity activity;

   SearchActionListener(MainActivity activity) {
      this.activity = activity;
   }

   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // Other actions return false, so the default editor handling still runs.
      if(actionId != EditorInfo.IME_ACTION_SEARCH) {
         return false;
      }

      this.activity.refreshList(this.activity.getFilterOption(), this.activity.getSortOption(), view.getText().toString());
      return true;
   }
}
