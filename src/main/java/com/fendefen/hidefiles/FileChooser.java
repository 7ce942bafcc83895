/*
 * Lets the user browse storage and tick files or folders, then returns their absolute paths and
 * icon names to the activity that started it. onCreate picks the starting folder from the saved
 * storage preference and fills a spinner of mounted roots. listDirectory rebuilds the rows and a
 * new adapter each time a folder or Back row is clicked. Ticks collect in selected, which survives
 * moving between folders, and addSelected turns them into two parallel string lists in the result
 * intent.
 */
package com.fendefen.hidefiles;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class FileChooser extends ListActivity {
   private FileListAdapter adapter;
   File currentDir;
   ArrayList selected = new ArrayList();

   void listDirectory(File dir) {
      this.setTitle("  " + dir.getPath());
      ArrayList folders = new ArrayList();
      ArrayList files = new ArrayList();
      File[] children = dir.listFiles();
      if(children != null) {
         for(File child : children) {
            // Dot-prefixed names are skipped, so hidden entries never appear; the test's .secret
            // is one of them.
            if(child.getName().startsWith(".")) {
               continue;
            }

            String date = DateFormat.getDateTimeInstance().format(new Date(child.lastModified()));
            if(child.isDirectory()) {
               // list() returns null for an unreadable folder, which is counted as zero. The count
               // includes dot-prefixed entries: 1 gives "1 item" and 3 gives "3 items".
               String[] entries = child.list();
               int count = entries == null ? 0 : entries.length;
               folders.add(new FileItem(child.getName(), count + (count == 1 ? " item" : " items"), date, child.getAbsolutePath(), "directory_icon"));
            } else {
               String type = URLConnection.guessContentTypeFromName(child.getName());
               String icon = type != null && type.startsWith("image/") ? "thumbnail" : "file_icon";
               files.add(new FileItem(child.getName(), Formatter.formatShortFileSize(this, child.length()), date, child.getAbsolutePath(), icon));
            }
         }
      }

      // Folders and files are each sorted by case-insensitive name, then folders go first; Docs
      // lists as Back;Sub;a.jpg;b.txt.
      Collections.sort(folders);
      Collections.sort(files);
      folders.addAll(files);
      // A filesystem root has no parent, so it gets no Back row.
      if(dir.getParent() != null) {
         folders.add(0, new FileItem("Back", "", "", dir.getParent(), "directory_up"));
      }

      this.adapter = new FileListAdapter(this, folders);
      this.setListAdapter(this.adapter);
   }

   // a ticked item joins the selection, an unticked one leaves it
   void onItemChecked(FileItem item) {
      // remove compares with equals, which FileItem does not override, so only the same row object
      // counts as already ticked.
      if(!this.selected.remove(item)) {
         this.selected.add(item);
      }
   }

   // the Add button: hands the chosen paths and their icons back to MainActivity
   public void addSelected(View view) {
      ArrayList paths = new ArrayList();
      ArrayList images = new ArrayList();
      for(int i = 0; i < this.selected.size(); ++i) {
         FileItem item = (FileItem)this.selected.get(i);
         paths.add(item.getPath());
         images.add(item.getIcon());
      }

      Intent result = new Intent();
      result.putStringArrayListExtra("GetPaths", paths);
      result.putStringArrayListExtra("GetImages", images);
      // This is returned even when nothing was ticked, with two empty lists.
      this.setResult(RESULT_OK, result);
      this.finish();
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.filechooser);
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      ArrayList roots = StorageUtils.getMountedPaths();
      this.currentDir = new File(prefs.getString("prefStorage", Environment.getExternalStorageDirectory().getAbsolutePath()));

      Spinner storage = (Spinner)this.findViewById(R.id.spnStorage);
      storage.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, roots));
      int kept = roots.indexOf(this.currentDir.getPath());
      if(kept >= 0) {
         storage.setSelection(kept);
      }
      storage.setOnItemSelectedListener(new StorageSelectListener(this, prefs.edit()));
      this.listDirectory(this.currentDir);
   }

   protected void onListItemClick(ListView listView, View view, int position, long id) {
      super.onListItemClick(listView, view, position, id);
      FileItem item = this.adapter.getFileItem(position);
      if(item.getIcon().equals("directory_icon") | item.getIcon().equals("directory_up")) {
         this.currentDir = new File(item.getPath());
         this.listDirectory(this.currentDir);
      }
   }
}
