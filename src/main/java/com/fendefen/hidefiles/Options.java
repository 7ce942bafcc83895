/*
 * Settings screen that loads preferences from XML and wires two entries: one opens a set-password
 * dialog, the other recovers files left in hidden folders. Recovery runs only when the saved
 * hidden-file list is empty or unreadable. It scans a .hiddenFolder under the internal files dir,
 * under the app's external podcasts dir and under each mounted storage path. The dot-prefixed
 * entries found there are moved into a new restore folder on the first storage that accepts one.
 * Toasts report the outcome.
 */
package com.fendefen.hidefiles;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class Options extends PreferenceActivity {
   private String currentPassword = "";

   final void restoreMissingFiles() {
      // The mounted roots serve twice: as places to search for hidden folders and as candidate
      // locations for the restore folder.
      ArrayList storagePaths = StorageUtils.getMountedPaths();

      ArrayList hiddenFiles;
      try {
         // Any failure to open or deserialize the list, including a missing file, is treated as an
         // empty list.
         ObjectInputStream input = new ObjectInputStream(new FileInputStream(new File(this.getFilesDir() + "hiddenfiles.txt")));
         hiddenFiles = (ArrayList)input.readObject();
      } catch (Exception e) {
         hiddenFiles = new ArrayList();
      }

      // A non-empty list means known hidden files exist, so the user is asked to clear them first
      // and nothing is moved.
      if(hiddenFiles.size() > 0) {
         Toast.makeText(this, this.getString(R.string.clearBeforeRestore), Toast.LENGTH_LONG).show();
      } else {
         ArrayList folders = new ArrayList();
         folders.add(this.getFilesDir().getAbsolutePath() + "/.hiddenFolder/");
         folders.add(this.getExternalFilesDir(Environment.DIRECTORY_PODCASTS).getAbsolutePath() + "/.hiddenFolder/");
         Iterator pathIterator = storagePaths.iterator();

         while(pathIterator.hasNext()) {
            String path = (String)pathIterator.next();
            folders.add(path + "/.hiddenFolder/");
         }

         // collect the dot-prefixed entries of every hidden folder
         ArrayList found = new ArrayList();
         Iterator folderIterator = folders.iterator();

         while(folderIterator.hasNext()) {
            File folder = new File((String)folderIterator.next());
            if(folder.exists()) {
               File[] children = folder.listFiles();
               int count = children != null ? children.length : 0;

               for(int k = 0; k < count; ++k) {
                  File child = children[k];
                  String name = child.getName();
                  boolean dotted = name.substring(0, 1).equals(".");
                  // ".nomedia" also starts with a dot and would otherwise be moved with the hidden
                  // entries.
                  boolean notNoMedia = !child.getName().equals(".nomedia");

                  if(notNoMedia & dotted) {
                     found.add(child);
                  }
               }
            }
         }

         if(found.size() > 0) {
            // Replaced for each storage path tried; after the loop it names the folder the files
            // go into.
            File target = new File("");
            Boolean created = false;
            Iterator storageIterator = storagePaths.iterator();

            int suffix;
            while(storageIterator.hasNext()) {
               String storage = (String)storageIterator.next();
               target = new File(storage + "/HideAndLockRestore/");

               // find a restore folder name that is not taken yet
               for(suffix = 1; suffix < 100 && target.exists(); ++suffix) {
                  target = new File(storage + "/HideAndLockRestore" + suffix + "/");
               }

               try {
                  target.mkdir();
               } catch (Exception e) {
               }

               // Only the first storage where the folder exists after mkdir is used; if there is
               // none, created stays false and nothing is moved or reported.
               if(target.exists()) {
                  created = true;
                  break;
               }
            }

            if(created) {
               int restored = 0;
               Iterator foundIterator = found.iterator();

               while(foundIterator.hasNext()) {
                  File item = (File)foundIterator.next();
                  // drop the leading dot and the hidden marker from the name
                  if(item.renameTo(new File(target.getAbsolutePath() + "/" + item.getName().substring(1, item.getName().length()).replace("99.hidden.99", "")))) {
                     ++restored;
                  }
               }

               // The toast appears only when at least one rename worked; if none did, the user
               // gets no message.
               if((found.size() > 0) & (restored > 0)) {
                  Toast.makeText(this, restored + this.getString(R.string.itemsWereRestored) + target.getAbsolutePath(), Toast.LENGTH_LONG).show();
               }
            }
         } else {
            Toast.makeText(this, this.getString(R.string.nothingFoundToRestore), Toast.LENGTH_LONG).show();
         }
      }
   }

   /**
    * Builds the dialog from the password_change layout and passes that inflated view to
    * ChangePasswordListener for the OK button.
    */
   protected void showSetPasswordDialog(String password) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      View view = this.getLayoutInflater().inflate(R.layout.password_change, null);
      builder.setTitle(this.getString(R.string.setPassword));
      builder.setView(view);
      builder.setPositiveButton(this.getString(R.string.ok), new ChangePasswordListener(this, view));
      builder.setNegativeButton(this.getString(R.string.cancel), new NoOpClickListener(this));
      AlertDialog dialog = builder.create();
      dialog.show();
   }

   /**
    * Preferences must be loaded before findPreference can find them, and both keys must exist in
    * R.xml.options, otherwise setting the listeners throws.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.addPreferencesFromResource(R.xml.options);
      this.setContentView(R.layout.activity_options);
      Preference setPassword = this.findPreference("prefSetPassword");
      setPassword.setOnPreferenceClickListener(new PasswordPreferenceListener(this));
      Preference restoreMissing = this.findPreference("prefRestoreMissing");
      restoreMissing.setOnPreferenceClickListener(new RestorePreferenceListener(this));
   }
}
