package com.fendefen.hidefiles;

import java.util.Comparator;

// orders the list by the chosen entry of R.array.sortOptions: Name, Type or Status, then by name
class FileComparator implements Comparator {
   final String[] sortOptions;
   final String sort;

   FileComparator(MainActivity activity, String sort) {
      this.sortOptions = activity.getResources().getStringArray(R.array.sortOptions);
      this.sort = sort;
   }

   public int compare(Object first, Object second) {
      HiddenFile one = (HiddenFile)first;
      HiddenFile other = (HiddenFile)second;
      int result = 0;
      // Index 1 is Type and 2 is Status; reordering R.array.sortOptions changes which rule
      // applies.
      if(this.sort.equals(this.sortOptions[1])) {
         result = one.Type.compareToIgnoreCase(other.Type);
      } else if(this.sort.equals(this.sortOptions[2])) {
         // hidden items first
         result = other.isHidden.compareTo(one.isHidden);
      }

      // Ties, and the Name option, fall back to name order ignoring case.
      if(result == 0) {
         result = one.Name.compareToIgnoreCase(other.Name);
      }

      return result;
   }
}
