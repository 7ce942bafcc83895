/*
 * Media scanner client for MainActivity whose connect and scan-complete callbacks take no action,
 * so scan results are not acted upon.
 */
package com.fendefen.hidefiles;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
   final MainActivity activity;

   MediaScanListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onMediaScannerConnected() {
   }

   public void onScanCompleted(String path, Uri uri) {
   }
}
