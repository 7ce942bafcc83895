/*
 * Options preference click that runs restoreMissingFiles and returns true, so the preference
 * reports the click as handled.
 */
package com.fendefen.hidefiles;

import android.preference.Preference;

class RestorePreferenceListener implements Preference.OnPreferenceClickListener {
   final Options options;

   RestorePreferenceListener(Options options) {
      this.options = options;
   }

   public boolean onPreferenceClick(Preference preference) {
      this.options.restoreMissingFiles();
      return true;
   }
}
