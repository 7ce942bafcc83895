/*
 * Drives the options screen from a started MainActivity and checks what its preferences do: the
 * thumbnail checkbox, and the two ways of restoring hidden files. openOptions and openRestore
 * reach those screens through the real menu click and preference intent, and click fires a
 * preference's listener directly. The restore tests lay files out on Robolectric's external
 * storage, then read back the restored files, the saved list and the latest toast.
 */
package com.fendefen.hidefiles;

import static com.fendefen.hidefiles.FileChooserTest.tick;
import static com.fendefen.hidefiles.MainActivityTest.add;
import static com.fendefen.hidefiles.MainActivityTest.file;
import static com.fendefen.hidefiles.MainActivityTest.list;
import static com.fendefen.hidefiles.MainActivityTest.row;
import static com.fendefen.hidefiles.MainActivityTest.saved;
import static com.fendefen.hidefiles.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * Clicking the menu item makes MainActivity start an intent; Robolectric records it, and this
     * helper builds and sets up an Options activity from it.
     */
    static Options openOptions(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.optionsMenu_options);
        return Robolectric.buildActivity(Options.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /**
     * Calls the listener itself rather than clicking a view, so the preference must have a click
     * listener set.
     */
    static void click(Options options, String key) {
        Preference preference = options.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    static RestoreFilesActivity openRestore(MainActivity activity) {
        // Index 5 ties this helper to the order of preferences on the options screen; the
        // assertion below fails early if that order moves.
        Intent intent = openOptions(activity).getPreferenceScreen().getPreference(5).getIntent();
        assertEquals(RestoreFilesActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RestoreFilesActivity.class, intent).setup().get();
    }

    @Test
    public void aChangedSettingRedrawsTheMainList() throws Exception {
        MainActivity activity = start();
        add(activity, file("a.jpg"));
        // Kept so the check below is by identity: the list must get a new adapter, not just new
        // contents.
        ListAdapter before = list(activity).getAdapter();
        ((CheckBoxPreference) openOptions(activity).findPreference("prefThumbnails")).setChecked(false);
        assertNotSame(before, list(activity).getAdapter());
    }

    @Test
    public void restoreMissingFilesBringsHiddenFilesBackOnlyWithAnEmptyList() throws Exception {
        MainActivity activity = start();
        File photo = file("photo.jpg");
        add(activity, photo);
        row(activity, 0, R.id.btnHide).performClick();
        Options options = openOptions(activity);
        click(options, "prefRestoreMissing");
        // While a file is still listed, the first click is expected to answer with this toast.
        assertEquals(options.getString(R.string.clearBeforeRestore), ShadowToast.getTextOfLatestToast());

        // the list is lost; one file hidden in the app's folder, one on the storage with the hidden marker
        new File(activity.getFilesDir() + "hiddenfiles.txt").delete();
        File root = Environment.getExternalStorageDirectory();
        new File(root, ".hiddenFolder").mkdir();
        new File(root, ".hiddenFolder/.notes.txt99.hidden.99").createNewFile();
        // A plain file named like the hidden folder; the expected count of 2 shows it adds nothing
        // to the restore.
        new File(activity.getExternalFilesDir(Environment.DIRECTORY_PODCASTS), ".hiddenFolder").createNewFile();
        click(options, "prefRestoreMissing");
        // Restored names lose the leading dot and the marker, so ".notes.txt99.hidden.99" comes
        // back as "notes.txt"; with photo.jpg that makes the 2 in the toast.
        assertTrue(new File(root, "HideAndLockRestore/photo.jpg").exists());
        assertTrue(new File(root, "HideAndLockRestore/notes.txt").exists());
        assertEquals("2 items were restored to " + new File(root, "HideAndLockRestore").getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreFromFolderBringsBackListedAndUnlistedFiles() throws Exception {
        MainActivity activity = start();
        File listed = file("Album/listed.txt");
        add(activity, listed);
        File hidden = new File(listed.getParent(), ".hiddenFolder/.listed.txt99.hidden.99");
        hidden.getParentFile().mkdirs();
        listed.renameTo(hidden);
        // Rewrites the saved list so its only entry points at the moved file and is marked hidden.
        ArrayList<HiddenFile> list = saved(activity);
        list.get(0).HiddenPath = hidden.getPath();
        list.get(0).isHidden = true;
        ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(activity.getFilesDir() + "hiddenfiles.txt"));
        output.writeObject(list);
        output.close();
        // An unlisted file beside the listed one; it is expected in a new folder whose name starts
        // with "restore", while the listed file returns to its own path, giving "2/2".
        new File(hidden.getParent(), ".other.txt").createNewFile();

        RestoreFilesActivity restore = openRestore(activity);
        tick(restore, "Album");

        assertTrue(listed.exists());
        assertFalse(saved(activity).get(0).isHidden);
        File[] restored = listed.getParentFile().listFiles((dir, name) -> name.startsWith("restore"));
        assertTrue(new File(restored[0], "other.txt").exists());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("2/2 items were restored to "));
        assertEquals(Activity.RESULT_OK, shadowOf(restore).getResultCode());
    }

    @Test
    public void restoreFromFolderSkipsWhatItCannotListAndKeepsAnUnreadableList() throws Exception {
        MainActivity activity = start();
        file("Plain/.hiddenFolder");
        File gone = file("Gone/.hiddenFolder/.a.txt");
        // The two getParentFile calls climb from .b.txt past .hiddenFolder to the Album folder
        // itself.
        File album = file("Album/.hiddenFolder/.b.txt").getParentFile().getParentFile();
        File list = new File(activity.getFilesDir() + "hiddenfiles.txt");
        // Bytes that cannot be read as a saved list, so the Album restore must work without one
        // and leave these bytes in a .bak copy.
        Files.write(list.toPath(), "not a list".getBytes());

        // a hidden folder that is a plain file, and a ticked folder that is gone by then
        tick(openRestore(activity), "Plain");
        assertEquals(activity.getString(R.string.nothingFoundToRestore), ShadowToast.getTextOfLatestToast());
        RestoreFilesActivity restore = openRestore(activity);
        // The file goes first, then each parent, because File.delete removes a directory only when
        // it is empty.
        gone.delete();
        gone.getParentFile().delete();
        gone.getParentFile().getParentFile().delete();
        tick(restore, "Gone");
        assertEquals(activity.getString(R.string.nothingFoundToRestore), ShadowToast.getTextOfLatestToast());

        tick(openRestore(activity), "Album");
        assertTrue(new File(album.listFiles((dir, name) -> name.startsWith("restore"))[0], "b.txt").exists());
        assertEquals(0, saved(activity).size());
        assertEquals("not a list", new String(Files.readAllBytes(new File(list + ".bak").toPath())));
    }
}
