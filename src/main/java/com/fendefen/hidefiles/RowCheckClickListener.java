/*
 * Check-box click handler that flips the flag at its row position in the adapter. It then forwards
 * the item to the chooser when the adapter has one, otherwise to the restore screen's
 * restoreFromFolder.
 */
package com.fendefen.hidefiles;

import android.view.View;

class RowCheckClickListener implements View.OnClickListener {
   final FileListAdapter adapter;
   final int position;
   final FileItem item;

   RowCheckClickListener(FileListAdapter adapter, int position, FileItem item) {
      this.adapter = adapter;
      this.position = position;
      this.item = item;
   }

   public void onClick(View view) {
      this.adapter.checked.set(this.position, !(Boolean)this.adapter.checked.get(this.position));
      if(this.adapter.chooser != null) {
         this.adapter.chooser.onItemChecked(this.adapter.resolveItem(this.item));
      } else {
         this.adapter.restoreActivity.restoreFromFolder(this.adapter.resolveItem(this.item));
      }
   }
}
