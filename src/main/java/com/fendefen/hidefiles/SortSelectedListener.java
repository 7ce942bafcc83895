package com.fendefen.hidefiles;

// the sort spinner redraws the list as the filter spinner does
class SortSelectedListener extends FilterSelectedListener {
   /**
    * Any change to FilterSelectedListener also applies to the sort spinner.
    */
   SortSelectedListener(MainActivity activity) {
      super(activity);
   }
}
