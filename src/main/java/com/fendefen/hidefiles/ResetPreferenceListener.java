package com.fendefen.hidefiles;

import android.preference.Preference;

class ResetPreferenceListener implements Preference.OnPreferenceClickListener {
   final Options options;

   ResetPreferenceListener(Options options) {
      this.options = options;
   }

   public boolean onPreferenceClick(Preference preference) {
      this.options.restoreMissingFiles();
      return true;
   }
}
