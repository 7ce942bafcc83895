/*
 * Confirm handler for the options screen's password dialog. It reads a new password and a backup
 * password from the dialog view and stores both in the default shared preferences, or shows an
 * error toast and stores nothing.
 */
package com.fendefen.hidefiles;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class ChangePasswordListener implements DialogInterface.OnClickListener {
   final Options options;
   final View view;

   ChangePasswordListener(Options options, View view) {
      this.options = options;
      this.view = view;
   }

   public void onClick(DialogInterface dialog, int which) {
      String password = ((EditText)this.view.findViewById(R.id.txtNewPassword)).getText().toString();
      String backupPassword = ((EditText)this.view.findViewById(R.id.txtBackupPassword)).getText().toString();
      // If either field is empty the pair is rejected, so the two keys are only ever written
      // together.
      if(password.isEmpty() | backupPassword.isEmpty()) {
         Toast.makeText(this.options, this.options.getString(R.string.passwordEmpty), Toast.LENGTH_LONG).show();
      } else {
         PreferenceManager.getDefaultSharedPreferences(this.options).edit().putString("prefPassword", password).putString("prefPasswordBackup", backupPassword).commit();
         Toast.makeText(this.options, this.options.getString(R.string.passwordSaved), Toast.LENGTH_LONG).show();
      }
   }
}
