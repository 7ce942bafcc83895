/*
 * Redraws MainActivity's list with the current filter, sort and search values whenever a spinner
 * item is selected. The position picked is not used, and SortSelectedListener reuses this class.
 */
package com.fendefen.hidefiles;

import android.view.View;
import android.widget.AdapterView;

class FilterSelectedListener implements AdapterView.OnItemSelectedListener {
   final MainActivity activity;

   FilterSelectedListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      this.activity.refreshList(this.activity.getFilterOption(), this.activity.getSortOption(), this.activity.getSearchText());
   }

   public void onNothingSelected(AdapterView parent) {
   }
}
