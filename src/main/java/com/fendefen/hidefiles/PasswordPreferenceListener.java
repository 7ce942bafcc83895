/*
 * Opens the set-password dialog from the options screen, passing the stored password, or an empty
 * string when none is stored. Returning true marks the click as handled.
 */
package com.fendefen.hidefiles;

import android.preference.Preference;
import android.preference.PreferenceManager;

class PasswordPreferenceListener implements Preference.OnPreferenceClickListener {
   final Options options;

   PasswordPreferenceListener(Options options) {
      this.options = options;
   }

   public boolean onPreferenceClick(Preference preference) {
      this.options.showSetPasswordDialog(PreferenceManager.getDefaultSharedPreferences(this.options).getString("prefPassword", ""));
      return true;
   }
}
