/*
 * Redraws MainActivity's list with its current filter, sort and search whenever any shared
 * preference changes; which key changed is not looked at.
 */
package com.fendefen.hidefiles;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
   final MainActivity activity;

   PreferenceChangeListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
      this.activity.refreshList(this.activity.getFilterOption(), this.activity.getSortOption(), this.activity.getSearchText());
   }
}
