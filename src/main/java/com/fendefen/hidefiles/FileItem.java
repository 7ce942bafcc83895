/*
 * Immutable row data for FileChooser: display name, info text (size or item count), date, absolute
 * path and icon name. Items are ordered by name ignoring case, and equality is the default object
 * identity.
 */
package com.fendefen.hidefiles;

class FileItem implements Comparable {
   private final String name;
   private final String info;
   private final String date;
   private final String path;
   private final String icon;

   FileItem(String name, String info, String date, String path, String icon) {
      this.name = name;
      this.info = info;
      this.date = date;
      this.path = path;
      this.icon = icon;
   }

   public String getName() {
      return this.name;
   }

   public String getInfo() {
      return this.info;
   }

   public String getPath() {
      return this.path;
   }

   public String getIcon() {
      return this.icon;
   }

   public int compareTo(Object other) {
      return this.name.compareToIgnoreCase(((FileItem)other).getName());
   }
}
