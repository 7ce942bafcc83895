package com.fendefen.hidefiles;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

class StorageUtils {
   // the roots of the mounted storages, the primary external storage first
   static ArrayList getMountedPaths() {
      ArrayList paths = new ArrayList();
      // The primary storage is listed only while mounted.
      if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
         paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
      }

      // SECONDARY_STORAGE holds colon-separated roots; unreadable or already listed ones are
      // skipped.
      String secondary = System.getenv("SECONDARY_STORAGE");
      if(secondary != null) {
         for(String path : secondary.split(":")) {
            if(new File(path).canRead() && !paths.contains(path)) {
               paths.add(path);
            }
         }
      }

      return paths;
   }

   // keeps an unreadable list aside so that saving does not overwrite it; an empty or missing file is left alone
   static void keepAside(File file) {
      if(file.length() > 0L) {
         file.renameTo(new File(file + ".bak"));
      }
   }

   // writes the list through a temporary file so that a failed write leaves the old list; false if it failed
   static boolean saveList(File file, ArrayList list) {
      try {
         // The temporary file sits beside the target, so the rename stays within one folder.
         File temp = new File(file.getPath() + ".tmp");
         try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(temp, false))) {
            output.writeObject(list);
         }
         // Renamed only after the stream has closed, so the target never holds a partly written
         // list.
         return temp.renameTo(file);
      } catch (Exception e) {
         // A write error returns false the same as a failed rename.
         return false;
      }
   }
}
