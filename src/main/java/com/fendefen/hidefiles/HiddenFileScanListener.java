/*
 * Media scanner client passed when an unhidden file is rescanned; both callbacks are empty, so
 * scan results are ignored.
 */
package com.fendefen.hidefiles;

import android.media.MediaScannerConnection;
import android.net.Uri;

class HiddenFileScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
   final RestoreFilesActivity activity;

   HiddenFileScanListener(RestoreFilesActivity activity) {
      this.activity = activity;
   }

   public void onMediaScannerConnected() {
   }

   public void onScanCompleted(String path, Uri uri) {
   }
}
