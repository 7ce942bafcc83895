/*
 * Lets the user browse folders from the external storage root and empty a chosen folder's
 * .hiddenfolder back out. Row clicks navigate, and checking a row's box runs restoreFromFolder on
 * that folder. Each hidden entry is matched against the saved HiddenFile list. A match is renamed
 * back to its recorded original path; anything else loses its leading dot and moves into a new
 * randomly named folder beside the hidden folder. The list is saved back when something was
 * restored, and the screen then finishes with RESULT_OK.
 */
package com.fendefen.hidefiles;

import android.app.ListActivity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RestoreFilesActivity extends ListActivity {
   private FileListAdapter adapter;
   private File currentDir;
   ArrayList hiddenFiles = new ArrayList();
   private File listFile;

   /**
    * Lists only directories whose names don't start with a dot, sorted, with a Back row first
    * unless the folder is named sdcard or has no parent; the files list stays empty. The whole
    * scan sits in a try, so when listFiles returns null only the Back row is shown.
    */
   private void listDirectory(File dir) {
      File[] children = dir.listFiles();
      this.setTitle("  " + dir.getPath());
      List folders = new ArrayList();
      List files = new ArrayList();

      try {
         int count = children.length;

         for(int k = 0; k < count; ++k) {
            File child = children[k];
            if(!child.getName().substring(0, 1).equals(".")) {
               String date = DateFormat.getDateTimeInstance().format(new Date(child.lastModified()));
               if(child.isDirectory()) {
                  File[] entries = child.listFiles();
                  int entryCount;
                  if(entries != null) {
                     entryCount = entries.length;
                  } else {
                     entryCount = 0;
                  }

                  // A folder with one entry shows "1 item"; with 0 or 3 entries it shows "0 items"
                  // or "3 items". An unreadable folder counts as 0.
                  String info = String.valueOf(entryCount);
                  if(entryCount == 1) {
                     info = info + " item";
                  } else {
                     info = info + " items";
                  }

                  folders.add(new FileItem(child.getName(), info, date, child.getAbsolutePath(), "directory_icon"));
               }
            }
         }
      } catch (Exception e) {
      }

      Collections.sort(folders);
      Collections.sort(files);
      folders.addAll(files);
      if(!dir.getName().equalsIgnoreCase("sdcard")) {
         if(dir.getParent() != null) {
            folders.add(0, new FileItem("Back", "", "", dir.getParent(), "directory_up"));
         }
      }

      // A new adapter is built on each listing, so check marks reset whenever the user navigates.
      this.adapter = new FileListAdapter(this, folders);
      this.setListAdapter(this.adapter);
   }

   /**
    * Example: /sdcard/Pics/.hiddenFolder/.cat.jpg with folderName restore42 moves to
    * /sdcard/Pics/restore42/cat.jpg. The media scan is requested whether or not the rename
    * succeeded.
    */
   private boolean restoreFile(File file, String folderName) {
      String name = file.getName();
      name = name.substring(1, name.length());
      // move the file out of its hidden folder into folderName beside it, without the leading dot
      String target = (new File(file.getParent())).getParent() + "/" + folderName + "/" + name;
      File restored = new File(target);
      boolean renamed = file.renameTo(restored);
      MediaScannerConnection.scanFile(this, new String[]{restored.getAbsolutePath()}, null, new RestoredFileScanListener(this));
      return renamed;
   }

   /**
    * Renames HiddenPath back to Path, sets isHidden from the outcome, and writes the record back
    * at index in hiddenFiles; restoreFromFolder saves that list later.
    */
   private boolean unhideFile(HiddenFile hiddenFile, int index) {
      File hidden = new File(hiddenFile.HiddenPath);
      File original = new File(hiddenFile.Path);
      boolean success;
      if(hidden.renameTo(original)) {
         hiddenFile.isHidden = false;
         success = true;
      } else {
         hiddenFile.isHidden = true;
         success = false;
      }

      MediaScannerConnection.scanFile(this, new String[]{original.getAbsolutePath()}, null, new HiddenFileScanListener(this));
      this.hiddenFiles.set(index, hiddenFile);
      return success;
   }

   public void restoreFromFolder(FileItem item) {
      String path = item.getPath();
      File[] entries = (new File(path)).listFiles();
      File[] hiddenEntries = new File[0];
      Boolean hasHiddenFolder = false;
      // The random suffix lies in 0..9999, and the loop below redraws it until no entry of that
      // name exists in path.
      String folderName = "restore" + (int)(Math.random() * 10000.0D);
      File restoreDir = new File(path + "/" + folderName);

      for(int k = 0; entries != null && k < entries.length; ++k) {
         // The name match ignores case, so .hiddenFolder and .hiddenfolder both count; only the
         // first match is used.
         if(entries[k].getName().equalsIgnoreCase(".hiddenfolder")) {
            hiddenEntries = entries[k].listFiles();
            hasHiddenFolder = true;
            break;
         }
      }

      // pick a restore folder name that is not taken yet
      while(restoreDir.exists()) {
         folderName = "restore" + (int)(Math.random() * 10000.0D);
         restoreDir = new File(path + "/" + folderName);
      }

      if(hasHiddenFolder) {
         // The restore folder is created before anything is known to be restorable; it is deleted
         // again only when entries existed and none was restored.
         restoreDir.mkdir();

         try {
            this.listFile = new File(this.getFilesDir() + "hiddenfiles.txt");
            ObjectInputStream input = new ObjectInputStream(new FileInputStream(this.listFile));
            this.hiddenFiles = (ArrayList)input.readObject();
            input.close();
         } catch (Exception e) {
            // When the list can't be read, hiddenFiles keeps whatever it already held, so
            // unmatched entries go through restoreFile instead.
            StorageUtils.keepAside(this.listFile);
         }

         int total = 0;
         int restored = 0;

         for(int k = 0; hiddenEntries != null && k < hiddenEntries.length; ++k) {
            if(!hiddenEntries[k].getName().equals(".nomedia")) {
               ++total;
               HiddenFile hiddenFile;
               int index = 0;

               // look up the saved entry whose hidden path matches this file
               while(true) {
                  if(index >= this.hiddenFiles.size()) {
                     index = -1;
                     hiddenFile = null;
                     break;
                  }

                  // Paths are compared ignoring case, and the first matching record wins.
                  if(((HiddenFile)this.hiddenFiles.get(index)).HiddenPath.toLowerCase().equals(hiddenEntries[k].getAbsolutePath().toLowerCase())) {
                     hiddenFile = (HiddenFile)this.hiddenFiles.get(index);
                     break;
                  }

                  ++index;
               }

               if(hiddenFile != null) {
                  if(this.unhideFile(hiddenFile, index)) {
                     ++restored;
                  }
               } else if(this.restoreFile(hiddenEntries[k], folderName)) {
                  ++restored;
               }
            }
         }

         if(total < 1) {
            Toast.makeText(this, this.getString(R.string.nothingFoundToRestore), Toast.LENGTH_SHORT).show();
         }

         // Example: with 3 entries and 0 restored, the folder is deleted and "3" is shown with
         // itemsCouldNotBeRestored; with 3 entries and 2 restored, the message reads "2/3" plus
         // itemsWereRestored and the folder path.
         if((total > 0) & (restored < 1)) {
            restoreDir.delete();
            Toast.makeText(this, total + this.getString(R.string.itemsCouldNotBeRestored), Toast.LENGTH_LONG).show();
         }

         if(restored > 0) {
            Toast.makeText(this, restored + "/" + total + this.getString(R.string.itemsWereRestored) + restoreDir, Toast.LENGTH_LONG).show();
            // Saves only after a success, since unhideFile has changed the records; the list goes
            // back to the same file it was read from.
            if(!StorageUtils.saveList(this.listFile, this.hiddenFiles)) {
               Toast.makeText(this, this.getString(R.string.errorReadingWriting) + this.listFile + this.getString(R.string.pleaseCheckManual), Toast.LENGTH_LONG).show();
            }
         }
      } else {
         Toast.makeText(this, this.getString(R.string.nothingFoundToRestore), Toast.LENGTH_SHORT).show();
      }

      // Finishes in every case, so one folder is processed per launch.
      this.setResult(RESULT_OK, new Intent());
      this.finish();
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Browsing starts at the external storage root.
      this.currentDir = Environment.getExternalStorageDirectory();
      this.listDirectory(this.currentDir);
   }

   protected void onListItemClick(ListView listView, View view, int position, long id) {
      super.onListItemClick(listView, view, position, id);
      FileItem item = this.adapter.getFileItem(position);
      // Directory and Back rows navigate; a row with any other icon starts a restore of that
      // item's path.
      if(!item.getIcon().equalsIgnoreCase("directory_icon")) {
         if(!item.getIcon().equalsIgnoreCase("directory_up")) {
            this.restoreFromFolder(item);
            return;
         }
      }

      this.currentDir = new File(item.getPath());
      this.listDirectory(this.currentDir);
   }
}
