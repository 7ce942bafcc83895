/*
 * Drives FileChooser under Robolectric as a user would: folders are opened by item clicks, rows
 * are ticked through their add control, Add is pressed and the result is fed back to MainActivity.
 * The helpers build fresh row views and reuse MainActivityTest's start, file and names. The test
 * covers listing order, skipped dot files, the default storage root, tick toggling and refusal of
 * a path already listed.
 */
package com.fendefen.hidefiles;

import static com.fendefen.hidefiles.MainActivityTest.file;
import static com.fendefen.hidefiles.MainActivityTest.names;
import static com.fendefen.hidefiles.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {
    /**
     * Names of all rows joined with ";", each read from a newly built row view.
     */
    static String rows(FileChooser chooser) {
        String rows = "";
        ListView list = chooser.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.TextView01);
            rows += name.getText() + ";";
        }
        return rows;
    }

    // the row of that name in the file chooser or the restore screen
    static int position(ListActivity chooser, String name) {
        int position = 0;
        // The name must be present, because the search runs from row 0 with no bound.
        while (!((FileItem) chooser.getListAdapter().getItem(position)).getName().equals(name))
            position++;
        return position;
    }

    static void tick(ListActivity chooser, String name) {
        ListView list = chooser.getListView();
        // Clicks the add control on a freshly built view of that row.
        list.getAdapter().getView(position(chooser, name), null, list).findViewById(R.id.browserowadd).performClick();
    }

    static void open(FileChooser chooser, String name) {
        ListView list = chooser.getListView();
        int position = position(chooser, name);
        // performItemClick reaches FileChooser.onListItemClick, which navigates only for folder
        // and Back rows.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    // Add on the main screen, move through folders, tick items, press Add
    static void choose(MainActivity activity, String folder, String... names) {
        activity.findViewById(R.id.btnAdd).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class, started.intent).setup().get();
        open(chooser, folder);
        for (String name : names)
            tick(chooser, name);
        chooser.findViewById(R.id.btnAddSelected).performClick();
        // Hands the chooser's result code and intent to MainActivity as if the chooser had
        // finished.
        shadowOf(activity).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void chosenFilesAndFoldersJoinTheListOnce() throws Exception {
        file("Docs/b.txt");
        file("Docs/a.jpg");
        file("Docs/Sub/inner.txt");
        file("Docs/.secret");
        MainActivity activity = start();

        activity.findViewById(R.id.btnAdd).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class, intent).setup().get();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // With no storage preference saved, the chooser starts at the primary external storage
        // root, and the preference ends up holding that path.
        assertEquals(root, ((Spinner) chooser.findViewById(R.id.spnStorage)).getSelectedItem());
        assertEquals(root, PreferenceManager.getDefaultSharedPreferences(chooser).getString("prefStorage", ""));
        open(chooser, "Docs");
        // Folders come first, then files, each by name; Docs/.secret is skipped.
        assertEquals("Back;Sub;a.jpg;b.txt;", rows(chooser));
        open(chooser, "Back");
        assertTrue(rows(chooser).contains(";Docs;"));

        // b.txt is ticked three times and ends ticked, so three items come back: a.jpg, b.txt and
        // Sub.
        choose(activity, "Docs", "a.jpg", "b.txt", "Sub", "b.txt", "b.txt");
        assertEquals("a.jpg;b.txt;Sub;", names(activity));
        // Items are saved in the order chosen, so entry 0 is a.jpg, which the chooser marked for a
        // thumbnail.
        HiddenFile image = MainActivityTest.saved(activity).get(0);
        assertEquals("thumbnail", image.ImagePath);

        choose(activity, "Docs", "b.txt");
        assertTrue(ShadowToast.showedToast("b.txt is already in the list"));
        assertEquals("a.jpg;b.txt;Sub;", names(activity));
    }
}
