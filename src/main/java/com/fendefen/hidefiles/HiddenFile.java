/*
 * Serializable record of one file or folder: its original path, name, type, and the path it was
 * moved to when hidden. The restore code reads a saved list of these records back.
 */
package com.fendefen.hidefiles;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;

public class HiddenFile implements Serializable {
   public Boolean isHidden = false;
   public int ID = -1;
   public String Path = "";
   public String Name = "";
   public String HiddenPath = "";
   public String ImagePath = "";
   public String Type = "";
   public Boolean isFile = false;
   public Boolean isFolder = false;
   public HashSet Misc = new HashSet();

   /**
    * Name, kind and type are read from the file system; if anything throws, the fields keep their
    * defaults.
    */
   public HiddenFile(String path, String imagePath) {
      this.Path = path;
      this.HiddenPath = "";
      this.isHidden = false;
      this.ImagePath = imagePath;

      try {
         File file = new File(path);
         this.isFolder = file.isDirectory();
         this.isFile = file.isFile();
         this.Name = file.getName();
         if(this.isFolder) {
            this.Type = "*Folder";
         } else {
            // file extension without the dot
            this.Type = path.substring(1 + path.lastIndexOf('.'), path.length());
         }
      } catch (Exception e) {
      }
   }
}
