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
   private static LayoutInflater inflater;
   private Context context;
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
      DisplayImageOptions.Builder builder = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.loading_panel).cacheInMemory(false).cacheOnDisk(false);
      this.options = builder.build();
      this.checked = new ArrayList();

      for(int i = 0; i < items.size(); ++i) {
         this.checked.add(Boolean.valueOf(false));
      }

      // the host is either the file chooser or the restore screen
      try {
         this.chooser = (FileChooser)context;
      } catch (Exception e) {
         this.restoreActivity = (RestoreFilesActivity)context;
      }

      this.thumbnails = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefThumbnails", true);
      inflater = (LayoutInflater)context.getSystemService("layout_inflater");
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
      return (long)position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if(convertView == null) {
         view = inflater.inflate(R.layout.browserow, (ViewGroup)null);
      }

      FileItem item = this.getFileItem(position);
      if(item != null) {
         TextView nameView = (TextView)view.findViewById(R.id.TextView01);
         TextView infoView = (TextView)view.findViewById(R.id.TextView02);
         CheckBox checkBox = (CheckBox)view.findViewById(R.id.browserowadd);
         checkBox.setChecked(((Boolean)this.checked.get(position)).booleanValue());
         ImageView icon = (ImageView)view.findViewById(R.id.fd_Icon1);
         this.loader.cancelDisplayTask(icon);
         if(item.getIcon().equals("thumbnail") & this.thumbnails) {
            ImageLoader imageLoader = this.loader;
            StringBuilder uri = (new StringBuilder()).append("file://");
            String path = item.getPath();
            imageLoader.displayImage(uri.append(path).toString(), icon, this.options);
         } else {
            boolean isThumbnail = item.getIcon().equals("thumbnail");
            int identifier;
            if(!this.thumbnails & isThumbnail) {
               identifier = this.context.getResources().getIdentifier("drawable/file_icon", (String)null, this.context.getPackageName());
               icon.setImageDrawable(this.context.getResources().getDrawable(identifier));
            } else if(item.getIcon().equals("directory_up")) {
               identifier = this.context.getResources().getIdentifier("drawable/ic_back_arrow", (String)null, this.context.getPackageName());
               icon.setImageDrawable(this.context.getResources().getDrawable(identifier));
            } else {
               String drawableName = (new StringBuilder()).append("drawable/").append(item.getIcon()).toString();
               identifier = this.context.getResources().getIdentifier(drawableName, (String)null, this.context.getPackageName());
               icon.setImageDrawable(this.context.getResources().getDrawable(identifier));
            }
         }

         if(nameView != null) {
            nameView.setText(item.getName());
         }

         if(infoView != null) {
            infoView.setText(item.getInfo());
         }

         if(item.getIcon().equalsIgnoreCase("directory_up")) {
            checkBox.setVisibility(4);
         } else if(checkBox != null) {
            checkBox.setVisibility(0);
            checkBox.setOnClickListener(new RowCheckClickListener(this, position, item));
         }
      }

      return view;
   }

   public FileItem resolveItem(FileItem item) {
      return item;
   }
}
