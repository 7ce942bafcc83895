/*
 * Spinner selection handler that stores the chosen storage path under prefStorage and makes the
 * chooser list that folder. The path is the selected item's toString, and commit writes the
 * preference synchronously before the listing starts.
 */
package com.fendefen.hidefiles;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class StorageSelectListener implements AdapterView.OnItemSelectedListener {
   final FileChooser chooser;
   final SharedPreferences.Editor editor;

   StorageSelectListener(FileChooser chooser, SharedPreferences.Editor editor) {
      this.chooser = chooser;
      this.editor = editor;
   }

   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      String path = parent.getItemAtPosition(position).toString();
      this.editor.putString("prefStorage", path);
      this.editor.commit();
      this.chooser.currentDir = new File(path);
      this.chooser.listDirectory(new File(path));
   }

   public void onNothingSelected(AdapterView parent) {
   }
}
