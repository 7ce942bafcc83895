/*
 * Keeps a list of HiddenFile records, saved through StorageUtils to a file in the app's private
 * files directory, and moves each file between its visible path and a hidden location. onCreate
 * sets up image loading, the interstitial ad, analytics, the toolbar and the storage roots, then
 * checkAuthentication decides whether a password prompt must pass before checkPermissionsAndLoad
 * and setupFilters run. Loading reads the saved list, renumbers record IDs by position, and offers
 * to handle entries whose file is missing. Single-item actions find a record by ID, rename the
 * file, update isHidden, and then save and redraw through refreshList with the current filter,
 * sort and search text. Bulk actions call the same per-item methods with toast false, so they can
 * save and refresh once at the end.
 */
package com.fendefen.hidefiles;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends AppCompatActivity {

    /**
     * Master list of HiddenFile records, null until loadHiddenFiles runs. reindexItems sets IDs
     * from positions, but refreshList later sorts this list in place, so code finds records by ID
     * through indexOfId and never by display position.
     */
    private ArrayList hiddenFiles;
    Spinner filterSpinner, sortSpinner;
    EditText searchText;
    /**
     * Both are set only in checkPermissionsAndLoad once read and write permissions are granted, so
     * listFile stays null until then.
     */
    File filesDir, listFile = null;
    ListView listView;
    SharedPreferences prefs;
    SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    /**
     * Set once the password check passes or no password is required; onSaveInstanceState and
     * onCreate carry it across recreation so a rotated screen does not prompt again.
     */
    Boolean authenticated = false;
    int count = 0;
    int state = 0;
    /**
     * Mounted storage paths from StorageUtils, filled once in onCreate and used by hideItem as
     * extra places to hide files.
     */
    private ArrayList storageRoots;
    private InterstitialAd interstitialAd;
    /**
     * Time in milliseconds when the last interstitial was shown; 0 means none yet, so the first
     * check in showAdIfDue is always due.
     */
    private long lastAdTime = 0;
    boolean destroyed = false;

    Tracker tracker;
    /**
     * The same code is used for both the write and the read permission requests and is matched in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_CODE = 1741715;

    /**
     * Linear scan with an exact, case-sensitive Path comparison; addItem uses it to reject a path
     * that is already listed.
     */
    private Boolean containsPath(HiddenFile hf) {
        Boolean value = false;
        for (int i = 0; i < hiddenFiles.size(); i++) {
            HiddenFile temp = (HiddenFile) hiddenFiles.get(i);
            if (temp.Path.equals(hf.Path)) {
                value = true;
                break;
            }
        }

        return value;
    }

    /**
     * The fallback passed to getString marks that no password is stored. When a password is
     * stored, OK hands the entered view, the password and the backup value to
     * PasswordDialogListener, while both Cancel and the back key go to the exit listeners.
     */
    private void showPasswordPrompt(String title) {
        LayoutInflater li = getLayoutInflater();
        final View view = li.inflate(R.layout.password_prompt, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String pwd = prefs.getString("prefPassword", "-123123123123z3334@54a5345**");
        final String pwdBackup = prefs.getString("prefPasswordBackup", "-123123123123z3334@54a5345**");

        // A stored value equal to the fallback means password protection is on but no password was
        // ever set.
        if (!pwd.equals("-123123123123z3334@54a5345**")) {

            builder.setTitle(title);
            builder.setView(view);
            builder.setPositiveButton(getString(R.string.ok), new PasswordDialogListener(this, view, pwd, pwdBackup));
            builder.setNegativeButton(getString(R.string.cancel), new ExitOnClickListener(this));
            builder.setOnCancelListener(new ExitOnCancelListener(this));

            AlertDialog dialog = builder.create();
            dialog.show();

        }
        else {
            // With no password to check, the user is let in and the same load sequence as
            // checkAuthentication's open path runs.
            Toast.makeText(this, getString(R.string.passwordEnabledWithoutSet), Toast.LENGTH_LONG).show();
            authenticated = true;
            checkPermissionsAndLoad();
            setupFilters();
        }
    }

    /**
     * Adds one record without renumbering or saving; onActivityResult calls reindexItems and
     * saveHiddenFiles once after the whole batch.
     */
    private void addItem(String path, String hiddenPath) {
        HiddenFile newhf = new HiddenFile(path, hiddenPath);
        if (containsPath(newhf)) {
            Toast toast = Toast.makeText(this, newhf.Name + getString(R.string.alreadyInList), Toast.LENGTH_SHORT);
            // TOP and CENTER_HORIZONTAL are separate bit flags, so adding them gives the same
            // value as OR-ing them; the toast sits 120 pixels below the top.
            toast.setGravity(Gravity.TOP + Gravity.CENTER_HORIZONTAL, 0, 120);
            toast.show();
        } else {
            hiddenFiles.add(newhf);
        }
    }

    /**
     * Sorts the master list in place with FileComparator keyed by the sort label, then copies the
     * matching records into a fresh adapter. The filter label is compared with the filterOptions
     * resource array: entry 0 shows all, 1 only hidden, 2 only visible, and any other label shows
     * nothing. The search is a case-insensitive substring test on Name, so an empty term matches
     * every record.
     */
    void refreshList(String filter, String sort, String searchTerm) {
        if (hiddenFiles != null) {
            Collections.sort(hiddenFiles, new FileComparator(this, sort));
            String[] filterOptions = getResources().getStringArray(R.array.filterOptions);
            ArrayList toDisplay = new ArrayList<HiddenFile>();
            if (filter.equals(filterOptions[0])) {
                //All
                for (int i = 0; i < hiddenFiles.size(); i++) {
                    HiddenFile hf = (HiddenFile) hiddenFiles.get(i);
                    if (hf.Name.toLowerCase().contains(searchTerm.toLowerCase()))
                        toDisplay.add(hf);
                }
            } else if (filter.equals(filterOptions[1])) {
                //Hidden only
                for (int i = 0; i < hiddenFiles.size(); i++) {
                    HiddenFile hf = (HiddenFile) hiddenFiles.get(i);
                    // The single & evaluates both sides, which gives the same result as && here
                    // because neither side has side effects.
                    if (hf.isHidden & hf.Name.toLowerCase().contains(searchTerm.toLowerCase()))
                        toDisplay.add(hf);
                }
            } else if (filter.equals(filterOptions[2])) {
                //Shown only
                for (int i = 0; i < hiddenFiles.size(); i++) {
                    HiddenFile hf = (HiddenFile) hiddenFiles.get(i);
                    if (!hf.isHidden & hf.Name.toLowerCase().contains(searchTerm.toLowerCase()))
                        toDisplay.add(hf);
                }
            }

            // When nothing matches, a single placeholder record with both paths set to the text
            // "null" is handed to the adapter so the list still has one row.
            if (toDisplay.size() == 0)
                toDisplay.add(new HiddenFile("null", "null"));
            FileAdapter adapter = new FileAdapter(this, toDisplay);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Creates only the immediate parent directory with mkdir, so a destination whose grandparent
     * is also missing returns false. Otherwise it returns the result of File.renameTo, which does
     * not copy data and can fail when the target is on another volume; hideItem relies on that
     * false to try its next candidate.
     */
    private Boolean moveFile(String from, String to) {
        Boolean value = true;
        File fOld = new File(from);
        File fNew = new File(to);
        File destination = new File(fNew.getParent());
        if (!destination.exists()) {
            destination.mkdir();
            if (!destination.exists())
                value = false;
        }

        if (value)
            value = fOld.renameTo(fNew);

        return value;
    }

    /**
     * An empty .nomedia file tells the Android media scanner to skip the directory, which keeps
     * hidden images out of gallery apps; creation failures are ignored.
     */
    private void createNoMediaFile(String dir) {
        File nomedia = new File(dir + "/.nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows an inflated layout in a dialog with no buttons, so it closes only by the back key or a
     * touch outside.
     */
    private void showLayoutDialog(int layoutId) {
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(layoutId, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Picks one of two messages. The first, a general read/write error, is used below API 19 or
     * when the path lies under primary external storage, compared case-insensitively; for example
     * a path under /storage/emulated/0 when that is the primary root. The other message is used
     * otherwise. HideAll passes an empty path, so on API 19 and up it gets the second message
     * unless the primary path is itself empty.
     */
    private void showMoveError(String file, String path) {
        Boolean showEmulationMessage = ((Build.VERSION.SDK_INT < 19)) || (path.toLowerCase().contains(Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase()));
        String message = "";
        if (showEmulationMessage)
            message += getString(R.string.errorReadingWriting) + file + getString(R.string.pleaseCheckManual);
        else
            message += getString(R.string.kitkat) + file + getString(R.string.moveToDevice);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.processCouldNotComplete))
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, null)
                .setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }

    /**
     * Keeps scanning after a match, so with duplicate IDs the last position wins; returns -1 when
     * no record has the ID, and callers pass the result straight to get.
     */
    private int indexOfId(int id) {
        int index = -1;
        for (int i = 0; i < hiddenFiles.size(); i++) {
            HiddenFile hf = (HiddenFile) hiddenFiles.get(i);
            if (hf.ID == id)
                index = i;
        }

        return index;
    }

    /**
     * Must run before checkAuthentication, which reads prefs; the listener lets
     * PreferenceChangeListener react to settings changes made while this activity exists.
     */
    private void initPrefs() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefListener = new PreferenceChangeListener(this);
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }

    /**
     * No password required: mark authenticated and load. Already authenticated, for example
     * restored after rotation: load without asking. Otherwise the prompt decides.
     */
    private void checkAuthentication() {
        Boolean requirePwd = prefs.getBoolean("prefEnablePassword", false);
        if (!requirePwd) {
            authenticated = true;
            checkPermissionsAndLoad();
            setupFilters();
        } else if (authenticated) {
            checkPermissionsAndLoad();
            setupFilters();
        } else {
            showPasswordPrompt(getString(R.string.enterPassword));
        }
    }

    /**
     * Requests only one missing permission per call, write first. onRequestPermissionsResult calls
     * this method again after a grant, so a still-missing read permission is requested on the next
     * pass, and loading starts only when both are granted. Exceptions while loading are only
     * logged.
     */
    final void checkPermissionsAndLoad() {
        int hasWritePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasReadPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        if (hasWritePermission != PackageManager.PERMISSION_GRANTED || hasReadPermission != PackageManager.PERMISSION_GRANTED) {
            if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                //handle permission not granted
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
            } else {
                //handle permission not granted
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
            }
        } else {
            try {
                filesDir = getFilesDir();

                listFile = new File(filesDir + "hiddenfiles.txt");

                loadHiddenFiles();
                checkMissingFiles();
            }
            catch (Exception e) {
                Log.e("FileHider", e.toString());
            }
        }
    }

    /**
     * Starts from an empty list, so any failure leaves an empty list rather than null. A file that
     * cannot be deserialized is handed to StorageUtils.keepAside and the session starts empty; a
     * missing file is created empty. The ListView is looked up here if it has not been found yet.
     */
    final void loadHiddenFiles() {
        hiddenFiles = new ArrayList<HiddenFile>();
        if (listFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(listFile);
                ObjectInputStream ois = new ObjectInputStream(fis);
                hiddenFiles = (ArrayList<HiddenFile>) ois.readObject();
                // Renumbering right after reading gives IDs 0 to n-1 in stored order, whatever IDs
                // were saved.
                this.reindexItems();
                ois.close();
            } catch (Exception ex) {
                Log.i("FileHider", "Error loading files:" + ex.toString());
                StorageUtils.keepAside(listFile);
            }
        } else {
            try {
                listFile.createNewFile();
                Log.i("FileHider", "New XML created: " + listFile.getAbsolutePath());
            } catch (IOException e) {
                Log.i("FileHider", "XML could not be created");
            }

        }
        if (listView == null)
            listView = (ListView) findViewById(R.id.listViewItems);
    }

    /**
     * Sets each record's ID to its current index; for three records the IDs become 0, 1 and 2. The
     * set call writes back the same object.
     */
    private void reindexItems() {
        for (int i = 0; i < hiddenFiles.size(); i++) {
            HiddenFile hf = (HiddenFile) hiddenFiles.get(i);
            hf.ID = i;
            hiddenFiles.set(i, hf);
        }
    }

    /**
     * Checks the location where each file should be now: HiddenPath for hidden records, Path for
     * visible ones. The collected IDs go to BulkActionListener when the user answers yes;
     * answering no leaves the list as it is.
     */
    private void checkMissingFiles() {
        ArrayList<String> missingItems = new ArrayList<String>();
        ArrayList<String> missingHidden = new ArrayList<String>();
        ArrayList<Integer> missingIds = new ArrayList<Integer>();

        for (int i = 0; i < hiddenFiles.size(); i++) {
            HiddenFile hf = (HiddenFile) hiddenFiles.get(i);
            if (hf.isHidden) {
                if (!new File(hf.HiddenPath).exists()) {
                    missingHidden.add(hf.Name);
                    missingIds.add(hf.ID);
                }
            } else {
                if (!new File(hf.Path).exists()) {
                    missingItems.add(hf.Name);
                    missingIds.add(hf.ID);
                }
            }
        }

        // Both size tests are evaluated by the single |; the dialog appears if either list has
        // entries.
        if (missingItems.size() > 0 | missingHidden.size() > 0) {
            String message = "";
            if (missingItems.size() > 0) {
                message += getString(R.string.visibleItemsMissing);
                for (int i = 0; i < missingItems.size(); i++) {
                    message += missingItems.get(i) + "\n";
                }
                message += "\n";
            }
            if (missingHidden.size() > 0) {
                message += getString(R.string.hiddenItemsMissing);
                for (int i = 0; i < missingHidden.size(); i++) {
                    message += missingHidden.get(i) + "\n";
                }
                message += "\n";
            }
            message += getString(R.string.mayHaveBeenRemoved);
            message += getString(R.string.visibleThatAreMissing);
            message += getString(R.string.hiddenItemsThatAreMissing);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            LayoutInflater inflater = getLayoutInflater();
            builder.setTitle(getString(R.string.someItemsAreMissing));

            View view = inflater.inflate(R.layout.notfound_popup, null);
            builder.setView(view);

            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(getString(R.string.yes), new BulkActionListener(this, missingIds));
            builder.setNegativeButton(getString(R.string.no), null);
            TextView text = (TextView) view.findViewById(R.id.txtNotFoundMessage);
            text.setText(message);

            builder.show();
        }
    }

    /**
     * Wires both spinners and the search box and then draws the list once with the current
     * selections. When the list has not loaded yet, that refreshList call does nothing, and
     * onRequestPermissionsResult redraws after the load.
     */
    final void setupFilters() {
        filterSpinner = (Spinner) findViewById(R.id.spnFilter);
        filterSpinner.setOnItemSelectedListener(new FilterSelectedListener(this));
        ArrayAdapter<CharSequence> filterAdapter = ArrayAdapter.createFromResource(this, R.array.filterOptions, R.layout.spinner_item);
        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(filterAdapter);

        sortSpinner = (Spinner) findViewById(R.id.spnSort);
        sortSpinner.setOnItemSelectedListener(new SortSelectedListener(this));
        ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter.createFromResource(this, R.array.sortOptions, R.layout.spinner_item);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);

        searchText = (EditText) findViewById(R.id.txtSearch);
        searchText.setOnEditorActionListener(new SearchActionListener(this));
        Button searchButton = (Button) findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new ClearSearchClickListener(this));

        refreshList(getFilterOption(), getSortOption(), getSearchText());

        Boolean showTips = prefs.getBoolean("prefShowTips", true);
        if (showTips)
            Toast.makeText(this, getString(R.string.tipMain), Toast.LENGTH_LONG).show();
    }

    /**
     * A failed save only shows a toast; the in-memory list is kept, so the next save may still
     * succeed.
     */
    private void saveHiddenFiles() {
        if (!StorageUtils.saveList(listFile, hiddenFiles))
            Toast.makeText(this, getString(R.string.errorReadingWriting) + listFile + getString(R.string.pleaseCheckManual), Toast.LENGTH_LONG).show();
    }

    /**
     * Every action method calls tracker.send, so this must run before any of them.
     */
    private void initAnalytics() {

        tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        tracker.setScreenName("MainActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Two passes. The first tries to restore each hidden record and collects the IDs of restored
     * records and of every visible one. The second keeps only records whose ID was not collected.
     * For example, with A visible, B hidden and restorable, and C hidden but failing, the list
     * ends as just C and the partial-success toast appears. An empty list does nothing at all.
     */
    public void ClearAll(View view) {
        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("ClearAll").build());
        if (hiddenFiles.size() >= 1) {
            ArrayList<Integer> completedItems = new ArrayList<Integer>();
            for (int i = 0; i < hiddenFiles.size(); i++) {
                if (((HiddenFile) hiddenFiles.get(i)).isHidden) {
                    if (unhideItem(((HiddenFile) hiddenFiles.get(i)).ID, false)) {
                        completedItems.add(((HiddenFile) hiddenFiles.get(i)).ID);
                    }
                } else {
                    completedItems.add(((HiddenFile) hiddenFiles.get(i)).ID);
                }
            }

            ArrayList newHiddenFiles = new ArrayList<HiddenFile>();
            for (int i = 0; i < hiddenFiles.size(); i++) {
                if (!completedItems.contains(((HiddenFile) hiddenFiles.get(i)).ID)) {
                    newHiddenFiles.add(hiddenFiles.get(i));
                }
            }

            // The surviving records keep their old IDs; lookups still work because indexOfId
            // searches by ID rather than position.
            hiddenFiles = newHiddenFiles;

            saveHiddenFiles();
            refreshList(getFilterOption(), getSortOption(), getSearchText());

            if (hiddenFiles.size() == 0)
                Toast.makeText(this, "All items have been restored and cleared from the list", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(this, "Some items could not be restored and have not been cleared from the list. Please check them manually.", Toast.LENGTH_LONG).show();

            showAdIfDue();
        }
    }

    /**
     * The local count shadows the field and counts only visible records, so a list of hidden items
     * only reports nothing to hide. One failed hide turns the result into a single combined move
     * error instead of a toast.
     */
    public void HideAll(View view) {
        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("HideAll").build());
        if (hiddenFiles.size() < 1) {
            Toast.makeText(this, getString(R.string.noItemsToHide), Toast.LENGTH_LONG).show();
        } else {
            int count = 0;
            Boolean allSuccess = true;
            for (int i = 0; i < hiddenFiles.size(); i++) {
                if (!((HiddenFile) hiddenFiles.get(i)).isHidden) {
                    count++;
                    Boolean success = hideItem(((HiddenFile) hiddenFiles.get(i)).ID, false);
                    if (success == false)
                        allSuccess = false;
                }
            }
            saveHiddenFiles();
            refreshList(getFilterOption(), getSortOption(), getSearchText());

            if (allSuccess) {
                if (count > 0) {
                    Toast.makeText(this, getString(R.string.allItemsHaveBeenHidden), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, getString(R.string.noItemsToHide), Toast.LENGTH_LONG).show();
                }
            }
            else {
                showMoveError(getString(R.string.theseFiles), "");
            }
            showAdIfDue();
        }
    }

    /**
     * Mirror of HideAll for hidden records; any failure gives one summary toast rather than
     * per-file errors.
     */
    public void UnHideAll(View view) {
        tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("UnHideAll").build());
        if (hiddenFiles.size() < 1) {
            Toast.makeText(this, getString(R.string.noItemsToRestore), Toast.LENGTH_LONG).show();
        } else {
            int count = 0;
            Boolean allSuccess = true;
            for (int i = 0; i < hiddenFiles.size(); i++) {
                if (((HiddenFile) hiddenFiles.get(i)).isHidden) {
                    count++;
                    Boolean success = unhideItem(((HiddenFile) hiddenFiles.get(i)).ID, false);
                    if (success == false)
                        allSuccess = false;
                }
            }
            saveHiddenFiles();
            refreshList(getFilterOption(), getSortOption(), getSearchText());

            if (allSuccess) {
                if (count > 0) {
                    Toast.makeText(this, getString(R.string.allItemsHaveBeenRestored), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, getString(R.string.noItemsToRestore), Toast.LENGTH_LONG).show();
                }
            }
            else {
                Toast.makeText(this, getString(R.string.someCouldNotBeRestored), Toast.LENGTH_LONG).show();
            }

            showAdIfDue();
        }
    }

    /**
     * Chooses by whether the visible path and the stored hidden path exist. Only visible path gone
     * with hidden path present: mark hidden and return true. Both present: refuse to overwrite.
     * Neither present: nothing to move. Only the visible path present: try candidate folders in
     * order, and on the first successful rename store the new HiddenPath, drop a .nomedia file
     * beside it and remove the image's media store row. With toast true it also saves, redraws and
     * reports; bulk callers pass false and save once themselves.
     */
    public boolean hideItem(int id, Boolean toast) {
        if (toast)
            this.tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("HideItem").build());

        boolean success = false;
        int position = indexOfId(id);
        HiddenFile hf = (HiddenFile) hiddenFiles.get(position);
        File fOld = new File(hf.Path);
        File fNew = new File(hf.HiddenPath);

        //If file already moved for some reason, update 'isHidden' to true
        if (!fOld.exists() & fNew.exists()) {
            hf.isHidden = true;
            hiddenFiles.set(position, hf);
            if (toast) {
                saveHiddenFiles();
                refreshList(getFilterOption(), getSortOption(), getSearchText());
                Toast.makeText(this, hf.Name + getString(R.string.wasAlreadyHidden), Toast.LENGTH_LONG).show();
            }
            return true;
        }

        if (fOld.exists() & fNew.exists()) {
            if (toast) {
                saveHiddenFiles();
                refreshList(getFilterOption(), getSortOption(), getSearchText());
                Toast.makeText(this, hf.Name + getString(R.string.couldNotHideAlreadyExists) + fOld.getAbsolutePath() + getString(R.string.alreadyExistsHide), Toast.LENGTH_LONG).show();
            }
        }
        else if (!fOld.exists() & !fNew.exists() ) {
            if (toast) {
                saveHiddenFiles();
                refreshList(getFilterOption(), getSortOption(), getSearchText());
                Toast.makeText(this, hf.Name + getString(R.string.couldNotHideNotFound), Toast.LENGTH_LONG).show();
            }
        }
        else {
            //Candidate hidden locations, tried in order until one move succeeds
            ArrayList<String> hiddenFolders = new ArrayList<String>();
            // The extra suffix goes on names in shared storage, where a leading dot alone would
            // leave the extension; for a.jpg the candidates end in .a.jpg in the private files
            // folder and .a.jpg99.hidden.99 elsewhere.
            String newFileName = hf.Name + "99.hidden.99";

            // App-private internal storage is tried first, then the app's external podcasts
            // directory, then the mounted roots, then /storage entries.
            hiddenFolders.add(getFilesDir().getAbsolutePath() + "/.hiddenFolder/." + hf.Name);
            hiddenFolders.add(getExternalFilesDir(Environment.DIRECTORY_PODCASTS).getAbsolutePath() + "/.hiddenFolder/." + newFileName);

            //Add a location on every mounted storage root
            for (Object externalRoot : storageRoots) {
                hiddenFolders.add(((String) externalRoot + "/.hiddenFolder/.") + newFileName);
            }

            //Add every folder in /storage other than 'emulated'
            File files = new File("/storage");
            String[] moreExternalRoots = files.list();
            if (moreExternalRoots != null) {
                // Entries from /storage are added last to first in the order list() returned them.
                for (int i = moreExternalRoots.length - 1; i > -1; i--) {
                    if (!"emulated".equals(moreExternalRoots[i])) {
                        hiddenFolders.add("/storage/" + moreExternalRoots[i] + "/.hiddenFolder/." + newFileName);
                    }
                }
            }

            Boolean workedOnce = false;
            for (int i = 0; i < hiddenFolders.size(); i++) {
                workedOnce = moveFile(fOld.getAbsolutePath(), hiddenFolders.get(i));
                if (workedOnce)
                {
                    hf.HiddenPath = hiddenFolders.get(i);
                    createNoMediaFile(new File(hiddenFolders.get(i)).getParent());
                    break;
                }
            }
            if (workedOnce) {
                success = true;
                hf.isHidden = true;

                //Remove the moved image's entry from the media store
                ContentResolver cr = getContentResolver();
                final String[] projection = new String[]{MediaStore.Images.Media._ID};
                final String[] selection = {fOld.getAbsolutePath()};


                // Looks up the image row whose _data column equals the old absolute path and
                // deletes only the first match; files indexed in other media tables are left
                // unchanged.
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data = ?", selection, null);

                if (cur.moveToFirst()) {
                    int idColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    long mediaID = cur.getLong(idColumn);

                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaID);
                    cr.delete(uri, null, null);
                }
                cur.close();


                hiddenFiles.set(position, hf);
            }
            else
                hf.isHidden = false;

            if (toast) {
                saveHiddenFiles();
                refreshList(getFilterOption(), getSortOption(), getSearchText());

                if (workedOnce)
                    Toast.makeText(this, fOld.getName() + getString(R.string.hasBeenHidden), Toast.LENGTH_LONG).show();
                else
                    showMoveError("'" + fOld.getName() + "'", fOld.getAbsolutePath());
            }
        }

        return success;
    }

    /**
     * Tries a silent restore first. If the record is still hidden and its hidden file is still on
     * disk, the record is kept and a move error shown so the file is not lost from the list.
     * Otherwise the record is removed and the list saved, including when both files are missing.
     */
    public void removeItem(int id) {
        unhideItem(id, false);
        int position = indexOfId(id);
        HiddenFile hf = (HiddenFile) hiddenFiles.get(position);
        if (hf.isHidden & new File(hf.HiddenPath).exists()) {
            showMoveError("'" + hf.Name + "'", hf.Path);
            return;
        }
        hiddenFiles.remove(position);
        saveHiddenFiles();
        refreshList(getFilterOption(), getSortOption(), getSearchText());
    }

    /**
     * Mirror of hideItem in reverse: the stored HiddenPath is the source and the original Path the
     * target. The restore is a single rename with no fallback locations and no parent directory
     * creation.
     */
    public boolean unhideItem(int id, Boolean toast) {
        if (toast)
            this.tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("UnHideItem").build());

        boolean success = false;
        int position = indexOfId(id);
        HiddenFile hf = (HiddenFile) hiddenFiles.get(position);
        File fOld = new File(hf.HiddenPath);
        File fNew = new File(hf.Path);

        //If file already restored for some reason, update 'isHidden' to false
        if (!fOld.exists() & fNew.exists()) {
            hf.isHidden = false;
            hiddenFiles.set(position, hf);
            if (toast) {
                saveHiddenFiles();
                refreshList(getFilterOption(), getSortOption(), getSearchText());
                Toast.makeText(this, hf.Name + getString(R.string.wasAlreadyVisible), Toast.LENGTH_LONG).show();
            }
            return true;
        }

        if (fNew.exists() & fOld.exists()) {
            if (toast) {
                saveHiddenFiles();
                refreshList(getFilterOption(), getSortOption(), getSearchText());
                Toast.makeText(this, hf.Name + getString(R.string.couldNotRestoreAlreadyExists) + fNew.getAbsolutePath() + getString(R.string.alreadyExistsHide), Toast.LENGTH_LONG).show();
            }
        }
        else if (!fNew.exists() & !fOld.exists() ) {
            if (toast) {
                saveHiddenFiles();
                refreshList(getFilterOption(), getSortOption(), getSearchText());
                Toast.makeText(this, hf.Name + getString(R.string.couldNotRestoreNotFound), Toast.LENGTH_LONG).show();
            }
        }
        else {
            // On a failed rename the record stays marked hidden, so the list still points at where
            // the file actually is.
            success = fOld.renameTo(fNew);
            if (success) {
                hf.isHidden = false;
            } else {
                hf.isHidden = true;
            }

            // The scan request for the original path runs whether or not the rename worked, so a
            // restored file shows up again in gallery apps.
            MediaScannerConnection.scanFile(this,
                    new String[]{fNew.getAbsolutePath()}, null,
                    new MediaScanListener(this));

            hiddenFiles.set(position, hf);
            if (toast) {
                saveHiddenFiles();
                refreshList(getFilterOption(), getSortOption(), getSearchText());
                if (success)
                    Toast.makeText(this, fNew.getName() + getString(R.string.hasBeenRestored), Toast.LENGTH_LONG).show();
                else
                    showMoveError("'" + fNew.getName() + "'", fNew.getAbsolutePath());
            }
        }

        return success;
    }

    /**
     * Opens the system chooser for a plain-text send intent with a fixed recipient, subject and
     * body.
     */
    public void contactDev(View v) {
        this.tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("ContactDev").build());

        android.content.Intent emailIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hide and Lock");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Enter problem description");
        startActivity(android.content.Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Request code 1 is also used when opening Options, so onActivityResult tells the two apart
     * only by resultCode and the returned data.
     */
    public void getfile(View v) {
        Intent i = new Intent(this, FileChooser.class);
        startActivityForResult(i, 1);
    }

    /**
     * Finds the spinner lazily; when the spinner is missing or has no selection, the caught
     * exception falls back to the first filter option, which shows all records.
     */
    public String getFilterOption() {
        String filter = "";
        try {
            if (filterSpinner == null)
                filterSpinner = (Spinner) findViewById(R.id.spnFilter);
            filter = filterSpinner.getSelectedItem().toString();
        } catch (Exception ex) {
            String[] filterOptions = getResources().getStringArray(R.array.filterOptions);
            filter = filterOptions[0]; //All
        }
        return filter;
    }

    /**
     * Same lazy lookup and fallback as getFilterOption, using the first sort option.
     */
    public String getSortOption() {
        String sort = "";
        try {

            if (sortSpinner == null)
                sortSpinner = (Spinner) findViewById(R.id.spnSort);

            sort = sortSpinner.getSelectedItem().toString();

        } catch (Exception ex) {
            String[] sortOptions = getResources().getStringArray(R.array.sortOptions);
            sort = sortOptions[0];
        }
        return sort;
    }

    /**
     * An empty string is returned on any failure, and refreshList treats it as matching every
     * name.
     */
    public String getSearchText() {
        String search = "";
        try {
            if (searchText == null)
                searchText = (EditText) findViewById(R.id.txtSearch);

            search = searchText.getText().toString();

        } catch (Exception ex) {

        }
        return search;
    }

    /**
     * Opens a store developer page through an ACTION_VIEW intent.
     */
    public void moreApps(View view) {
        this.tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("MoreApps").build());

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
        startActivity(i);
    }

    /**
     * Empties the search box, drops focus and hides the keyboard before saving and redrawing with
     * an empty search term.
     */
    public void clearSearch() {
        searchText.setText("");
        searchText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        saveHiddenFiles();
        refreshList(getFilterOption(), getSortOption(), getSearchText());
    }

    /**
     * Requires interstitialAd to have been created in onCreate; showAdIfDue catches the exception
     * if it was not.
     */
    public void loadInterstitialAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Every returning activity first gets a chance to show an ad. The chooser's result holds two
     * lists read by index: paths.get(i) becomes the record's Path and images.get(i) its
     * HiddenPath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        showAdIfDue();

        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("AddItem").build());
                ArrayList<String> paths = data.getStringArrayListExtra("GetPaths");
                ArrayList<String> images = data.getStringArrayListExtra("GetImages");

                // Reads images at the same index as paths, so images must be at least as long as
                // paths.
                for (int i = 0; i < paths.size(); i++) {
                    this.addItem(paths.get(i), images.get(i));
                }
                this.reindexItems();

                saveHiddenFiles();
                refreshList(getFilterOption(), getSortOption(), getSearchText());
                Boolean showTips = prefs.getBoolean("prefShowTips", true);
                if (showTips)
                    Toast.makeText(this, getString(R.string.tipOnResult), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Restores authenticated and lastAdTime before super.onCreate. The whole body sits in one try
     * with an empty catch, so a failure part way leaves later steps such as prefs and the password
     * check undone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            if (savedInstanceState != null) {
                authenticated = savedInstanceState.getBoolean("authenticated");
                lastAdTime = savedInstanceState.getLong("lastAdShownAt");
            }
            super.onCreate(savedInstanceState);

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
            ImageLoader.getInstance().init(config);

            // The ad gets its own try so an ad failure does not stop analytics, the layout or
            // loading.
            try {
                interstitialAd = new InterstitialAd(MainActivity.this);
                interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                loadInterstitialAd();
            } catch (Exception e) {
            }

            initAnalytics();

            setContentView(R.layout.activity_main);
            Toolbar toolbar = (Toolbar) findViewById(R.id.maintoolbar);
            setSupportActionBar(toolbar);

            // Storage roots are fetched only when still null, so an existing value is kept.
            if (storageRoots == null)
                storageRoots = StorageUtils.getMountedPaths();

            initPrefs();
            checkAuthentication();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean optionSelected = true;

        switch (item.getItemId()) {
            case R.id.optionsMenu_add:
                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("AddClick").build());

                getfile(null);

                break;

            case R.id.optionsMenu_options:
                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Options").build());

                Intent i = new Intent(this, Options.class);
                // Options is started with request code 1, the same code the file chooser uses.
                startActivityForResult(i, 1);
                break;

            case R.id.optionsMenu_rate:
                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Rate").build());

                String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse(link));
                startActivity(rateIntent);
                break;

            case R.id.optionsMenu_help:
                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Help").build());
                showLayoutDialog(R.layout.help_popup);
                break;

            case R.id.optionsMenu_tips:
                tracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Tips").build());
                showLayoutDialog(R.layout.tips_popup);
                break;

            case R.id.optionsMenu_more:
                showLayoutDialog(R.layout.more_popup);
                break;

            default:
                optionSelected = super.onOptionsItemSelected(item);
                break;
        }

        return optionSelected;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first grant result is checked, since each request asks for one
                // permission. checkPermissionsAndLoad may then ask for the remaining one, and the
                // refresh draws the newly loaded list.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.checkPermissionsAndLoad();
                    refreshList(getFilterOption(), getSortOption(), getSearchText());
                } else {
                    Toast.makeText(this, "This app requires read and write permissions to hide files. " +
                            "Please restart the app and allow the permission request to access this app's functionality.", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * lastAdTime is saved only when non-zero; a missing key reads back as 0 in onCreate, so the
     * result is the same.
     */
    @Override
    public void onSaveInstanceState(Bundle savedState) {
        if (authenticated != null)
            savedState.putBoolean("authenticated", authenticated);
        if (lastAdTime != 0)
            savedState.putLong("lastAdShownAt", lastAdTime);

        super.onSaveInstanceState(savedState);
    }

    /**
     * Shows at most one interstitial per 60000 ms. With lastAdTime 0 the first call is always due;
     * if the ad is ready it is shown, the time recorded and the next ad requested. If it is not
     * ready, or showing throws, only a new load is started and the timer is left unchanged.
     */
    public boolean showAdIfDue() {
        boolean shown = false;
        long millisInOneMinute = 60000;
        long nowTimeStamp = System.currentTimeMillis();
        if (nowTimeStamp - lastAdTime >= millisInOneMinute) {
            try {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    lastAdTime = System.currentTimeMillis();
                    loadInterstitialAd();
                    shown = true;
                } else {
                    loadInterstitialAd();
                }
            } catch (Exception e) {
                loadInterstitialAd();
            }
        }

        return shown;
    }
}
