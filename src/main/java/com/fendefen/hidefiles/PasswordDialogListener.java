/*
 * Checks the password typed at launch against the stored and backup passwords. A match unlocks
 * MainActivity and loads its content; anything else shows an error toast and closes the activity.
 */
package com.fendefen.hidefiles;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class PasswordDialogListener implements DialogInterface.OnClickListener {
   final MainActivity activity;
   final View view;
   final String password;
   final String backupPassword;

   PasswordDialogListener(MainActivity activity, View view, String password, String backupPassword) {
      this.activity = activity;
      this.view = view;
      this.password = password;
      this.backupPassword = backupPassword;
   }

   public void onClick(DialogInterface dialog, int which) {
      String entered = ((EditText)this.view.findViewById(R.id.txtPassword)).getText().toString();
      // This is plain equality, so an empty entry passes only when a stored value is itself empty.
      if(entered.equals(this.password) | entered.equals(this.backupPassword)) {
         this.activity.authenticated = true;
         this.activity.checkPermissionsAndLoad();
         this.activity.setupFilters();
      } else {
         Toast.makeText(this.activity, this.activity.getString(R.string.wrongPassword), Toast.LENGTH_LONG).show();
         this.activity.finish();
      }
   }
}
