/*
 * Builds each row of MainActivity's list from a HiddenFile: name, path, status, Hide/Unhide and
 * Remove buttons, and an icon. Rows may be recycled, so every field, listener and pending image
 * load is reset for the current item on each bind. Image items get an asynchronous thumbnail when
 * the preference allows it; other items show a drawable named by ImagePath.
 */
package com.fendefen.hidefiles;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

// the rows of the main list; HiddenFile("null", "null") stands for an empty list
class FileAdapter extends BaseAdapter {
   private final MainActivity activity;
   private final ArrayList items;
   private final ImageLoader loader;
   private final DisplayImageOptions options;
   private final boolean thumbnails;

   FileAdapter(MainActivity activity, ArrayList items) {
      this.activity = activity;
      this.items = items;
      this.loader = ImageLoader.getInstance();
      // With no memory or disk cache, each display decodes the file again.
      this.options = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.loading_panel).cacheInMemory(false).cacheOnDisk(false).build();
      // Read once here; a later preference change needs a new adapter.
      this.thumbnails = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("prefThumbnails", true);
   }

   public int getCount() {
      return this.items.size();
   }

   public Object getItem(int position) {
      return this.items.get(position);
   }

   public long getItemId(int position) {
      return position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if(convertView == null) {
         view = this.activity.getLayoutInflater().inflate(R.layout.filerow, parent, false);
      }

      HiddenFile hf = (HiddenFile)this.items.get(position);
      boolean placeholder = hf.Path.equals("null");
      TextView name = (TextView)view.findViewById(R.id.txtName);
      name.setText(placeholder ? this.activity.getString(R.string.emptyList) : hf.Name);
      ((TextView)view.findViewById(R.id.txtPath)).setText(placeholder ? "" : hf.Path);
      ((TextView)view.findViewById(R.id.txtStatus)).setText(placeholder ? "" : this.activity.getString(hf.isHidden ? R.string.hidden : R.string.visible));
      // A new listener is made on each bind, so a recycled row never acts on the item it showed
      // before.
      RowButtonClickListener listener = new RowButtonClickListener(this.activity, hf);
      Button hide = (Button)view.findViewById(R.id.btnHide);
      hide.setText(hf.isHidden ? R.string.unhide : R.string.hide);
      hide.setOnClickListener(listener);
      Button remove = (Button)view.findViewById(R.id.btnRemove);
      remove.setOnClickListener(listener);
      int visibility = placeholder ? View.GONE : View.VISIBLE;
      hide.setVisibility(visibility);
      remove.setVisibility(visibility);

      ImageView icon = (ImageView)view.findViewById(R.id.imgIcon);
      icon.setVisibility(visibility);
      // Stops a load started for an earlier item in this recycled ImageView from landing in this
      // row.
      this.loader.cancelDisplayTask(icon);
      if(hf.ImagePath.equals("thumbnail") & this.thumbnails) {
         // A hidden file is read from its hidden location, since its original path no longer holds
         // it.
         this.loader.displayImage("file://" + (hf.isHidden ? hf.HiddenPath : hf.Path), icon, this.options);
      } else if(!placeholder) {
         // With thumbnails off, an image shows the generic file icon; other values, such as
         // directory_icon, name a drawable directly.
         String drawable = hf.ImagePath.equals("thumbnail") ? "file_icon" : hf.ImagePath;
         icon.setImageResource(this.activity.getResources().getIdentifier("drawable/" + drawable, null, this.activity.getPackageName()));
      }

      return view;
   }
}
