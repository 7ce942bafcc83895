/*
 * Binds a list of FileItem rows to the browserow layout, each with a name, an info line, an icon
 * and a check box. The constructor builds a parallel list of check flags, one per item and all
 * false. getView reads those flags, and RowCheckClickListener flips them by position. The host
 * Context decides where a check click goes: to the chooser's onItemChecked, or else to the restore
 * screen's restoreFromFolder. Thumbnail items load through the image loader when the
 * prefThumbnails preference is on; other rows use drawables named after the item's icon string.
 */
package com.fendefen.hidefiles;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class FileListAdapter extends BaseAdapter {
   /**
    * Static, so every adapter shares the inflater that the most recent constructor obtained.
    */
   private static LayoutInflater inflater;
   private Context context;
   /**
    * Holds one Boolean per item index and is filled only in the constructor, so its size matches
    * items as they were at construction.
    */
   ArrayList checked;
   FileChooser chooser = null;
   private List items;
   private ImageLoader loader;
   private DisplayImageOptions options;
   RestoreFilesActivity restoreActivity = null;
   private boolean thumbnails = false;

   public FileListAdapter(Context context, List items) {
      this.context = context;
      this.items = items;
      this.loader = ImageLoader.getInstance();
      // Shows the loading drawable while decoding and caches nothing in memory or on disk, so a
      // thumbnail is decoded again each time its row is redrawn.
      this.options = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.loading_panel).cacheInMemory(false).cacheOnDisk(false).build();
      this.checked = new ArrayList();

      for(int i = 0; i < items.size(); ++i) {
         this.checked.add(false);
      }

      // the host is either the file chooser or the restore screen
      try {
         // If the context is not a FileChooser the cast throws, and the catch casts it to
         // RestoreFilesActivity instead; exactly one of the two host fields ends up set.
         this.chooser = (FileChooser)context;
      } catch (Exception e) {
         this.restoreActivity = (RestoreFilesActivity)context;
      }

      // Thumbnails are on when the preference has never been set.
      this.thumbnails = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefThumbnails", true);
      inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   public int getCount() {
      return this.items.size();
   }

   public FileItem getFileItem(int position) {
      return (FileItem)this.items.get(position);
   }

   public Object getItem(int position) {
      return this.getFileItem(position);
   }

   public long getItemId(int position) {
      return position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if(convertView == null) {
         // Rows are recycled through convertView, so every widget state below, including the check
         // mark and its visibility, must be set again on each call.
         view = inflater.inflate(R.layout.browserow, null);
      }

      FileItem item = this.getFileItem(position);
      if(item != null) {
         TextView nameView = (TextView)view.findViewById(R.id.TextView01);
         TextView infoView = (TextView)view.findViewById(R.id.TextView02);
         CheckBox checkBox = (CheckBox)view.findViewById(R.id.browserowadd);
         checkBox.setChecked((Boolean)this.checked.get(position));
         ImageView icon = (ImageView)view.findViewById(R.id.fd_Icon1);
         // Cancels any load still bound to this recycled ImageView, so a late image for the row it
         // showed before does not land here.
         this.loader.cancelDisplayTask(icon);
         if(item.getIcon().equals("thumbnail") & this.thumbnails) {
            this.loader.displayImage("file://" + item.getPath(), icon, this.options);
         } else {
            boolean isThumbnail = item.getIcon().equals("thumbnail");
            int identifier;
            // Thumbnail items get the generic file icon when thumbnails are switched off; for
            // example, icon "thumbnail" with prefThumbnails false shows file_icon.
            if(!this.thumbnails & isThumbnail) {
               identifier = this.context.getResources().getIdentifier("drawable/file_icon", null, this.context.getPackageName());
               icon.setImageDrawable(this.context.getResources().getDrawable(identifier));
            } else if(item.getIcon().equals("directory_up")) {
               identifier = this.context.getResources().getIdentifier("drawable/ic_back_arrow", null, this.context.getPackageName());
               icon.setImageDrawable(this.context.getResources().getDrawable(identifier));
            } else {
               // Any other icon string is looked up as a drawable of the same name, so
               // "directory_icon" resolves to drawable/directory_icon.
               identifier = this.context.getResources().getIdentifier("drawable/" + item.getIcon(), null, this.context.getPackageName());
               icon.setImageDrawable(this.context.getResources().getDrawable(identifier));
            }
         }

         if(nameView != null) {
            nameView.setText(item.getName());
         }

         if(infoView != null) {
            infoView.setText(item.getInfo());
         }

         // The Back row hides its check box so it can't be checked; every other row gets a new
         // listener bound to its current position and item.
         if(item.getIcon().equalsIgnoreCase("directory_up")) {
            checkBox.setVisibility(View.INVISIBLE);
         } else if(checkBox != null) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnClickListener(new RowCheckClickListener(this, position, item));
         }
      }

      return view;
   }

   /**
    * Returns the item unchanged; the check listener passes each item through it before handing it
    * to the host.
    */
   public FileItem resolveItem(FileItem item) {
      return item;
   }
}
