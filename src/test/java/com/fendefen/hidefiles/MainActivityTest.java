/*
 * Exercises MainActivity end to end under Robolectric on shadow external storage: launch and
 * storage permission, adding through the activity result, hiding, unhiding, removing, bulk
 * actions, filter, sort and search, missing files, and the menu. Checks go through the UI or the
 * saved list: rows come from freshly built row views, and saved deserializes the stored list.
 * Every test launches with start, and the spinner test calls idle after each change so posted
 * selection callbacks run before it asserts.
 */
package com.fendefen.hidefiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // Starts the app as Android starts its launcher activity, the user allowing storage access when asked.
    static MainActivity start() {
        // This is set before building, so the activity sees mounted storage from its first
        // lifecycle call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        allowStorage(activity);
        return activity;
    }

    // the user allows storage access if asked
    static void allowStorage(MainActivity activity) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A recorded request is granted and reported back; with no request there is nothing to
        // answer.
        if (request != null) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // A single PERMISSION_GRANTED result is passed back, however many permissions were
            // requested.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper, such as the callbacks a Spinner posts after
        // setSelection.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File file(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Missing parent folders are created; an existing file is left as it is.
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    // what FileChooser hands back after Add (FileChooserTest goes through FileChooser itself)
    static void add(MainActivity activity, File... files) {
        activity.findViewById(R.id.btnAdd).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<String>();
        ArrayList<String> images = new ArrayList<String>();
        for (File file : files) {
            paths.add(file.getPath());
            // Every added item gets the plain file icon, unlike FileChooser, which marks images
            // for thumbnails.
            images.add("file_icon");
        }
        Intent result = new Intent().putStringArrayListExtra("GetPaths", paths).putStringArrayListExtra("GetImages", images);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
    }

    static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.listViewItems);
    }

    static TextView row(MainActivity activity, int position, int viewId) {
        ListView list = list(activity);
        // A null convertView builds a new row whose listeners act on the item now at that
        // position.
        return list.getAdapter().getView(position, null, list).findViewById(viewId);
    }

    static String names(MainActivity activity) {
        String names = "";
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++)
            names += row(activity, i, R.id.txtName).getText() + ";";
        return names;
    }

    static ArrayList<HiddenFile> saved(Activity activity) throws Exception {
        // The name is appended to the files directory's path with no separator, the same spot the
        // activity reads its list from.
        ObjectInputStream input = new ObjectInputStream(new FileInputStream(activity.getFilesDir() + "hiddenfiles.txt"));
        ArrayList<HiddenFile> list = (ArrayList<HiddenFile>) input.readObject();
        input.close();
        return list;
    }

    @Test
    public void startsOnMainScreenAfterAskingForStorage() {
        MainActivity activity = start();
        // The first permission requested at launch is write access to external storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Hide and Lock", activity.getActionBar().getTitle());
        // An empty list shows only the placeholder row, and that row's Hide button is gone.
        assertEquals(activity.getString(R.string.emptyList) + ";", names(activity));
        assertEquals(android.view.View.GONE, row(activity, 0, R.id.btnHide).getVisibility());
        // Three sort choices, which FileComparator knows as Name, Type and Status.
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spnSort)).getCount());
        assertEquals(activity.getString(R.string.tipMain), ShadowToast.getTextOfLatestToast());
        System.out.println("Hide and Lock started: " + activity.getActionBar().getTitle() + " / " + names(activity));
    }

    @Test
    public void hidesUnhidesAndRemovesOneItem() throws Exception {
        MainActivity activity = start();
        File photo = file("Pictures/photo.txt");
        add(activity, photo);
        assertEquals("Visible", row(activity, 0, R.id.txtStatus).getText().toString());

        row(activity, 0, R.id.btnHide).performClick();
        // Hiding moves the file into .hiddenFolder in the app's files directory under a
        // dot-prefixed name.
        File hidden = new File(activity.getFilesDir(), ".hiddenFolder/.photo.txt");
        assertFalse(photo.exists());
        assertTrue(hidden.exists());
        // A .nomedia file is placed in that folder, the Android marker that tells media scanners
        // to skip it.
        assertTrue(new File(hidden.getParent(), ".nomedia").exists());
        assertEquals("Hidden", row(activity, 0, R.id.txtStatus).getText().toString());
        assertEquals(hidden.getPath(), saved(activity).get(0).HiddenPath);
        assertTrue(saved(activity).get(0).isHidden);
        assertEquals("photo.txt has been hidden", ShadowToast.getTextOfLatestToast());

        // A second press on the same button now unhides, moving the file back to its original
        // path.
        row(activity, 0, R.id.btnHide).performClick();
        assertTrue(photo.exists());
        assertFalse(hidden.exists());
        assertFalse(saved(activity).get(0).isHidden);

        // its folder is gone: Unhide reports the failure and Remove keeps the hidden file listed
        row(activity, 0, R.id.btnHide).performClick();
        // delete only removes an empty folder; Pictures is empty because its one file was hidden
        // again just before.
        photo.getParentFile().delete();
        row(activity, 0, R.id.btnHide).performClick();
        assertEquals(activity.getString(R.string.processCouldNotComplete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        row(activity, 0, R.id.btnRemove).performClick();
        assertTrue(hidden.exists());
        assertEquals(1, saved(activity).size());

        // With the folder back, Remove restores the hidden file to its original path and drops the
        // entry.
        photo.getParentFile().mkdir();
        row(activity, 0, R.id.btnRemove).performClick();
        assertTrue(photo.exists());
        assertEquals(0, saved(activity).size());
        assertEquals(activity.getString(R.string.emptyList) + ";", names(activity));
    }

    @Test
    public void anUnreadableListIsKeptAsideAndNotOverwritten() throws Exception {
        File list = new File(RuntimeEnvironment.getApplication().getFilesDir() + "hiddenfiles.txt");
        // These bytes are not a serialized list, and they are written before launch so the
        // activity meets them when it loads.
        Files.write(list.toPath(), "not a list".getBytes());
        MainActivity activity = start();
        add(activity, file("a.txt"));
        assertEquals(1, saved(activity).size());
        // The unreadable content survives in a .bak sibling, the name StorageUtils.keepAside
        // renames to.
        assertEquals("not a list", new String(Files.readAllBytes(new File(list + ".bak").toPath())));
    }

    @Test
    public void hidesAllUnhidesAllAndClearsAll() throws Exception {
        MainActivity activity = start();
        File one = file("one.txt");
        File two = file("Docs/two.txt");
        add(activity, one, two);

        // Hide All moves both files out of their folders, including the one in a subfolder.
        activity.findViewById(R.id.btnHideAll).performClick();
        assertFalse(one.exists() | two.exists());
        assertEquals(activity.getString(R.string.allItemsHaveBeenHidden), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnUnHideAll).performClick();
        assertTrue(one.exists() & two.exists());
        assertEquals(activity.getString(R.string.allItemsHaveBeenRestored), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnHideAll).performClick();
        // Clear All, with everything hidden first, restores each file and then empties both the
        // list and the saved file.
        activity.findViewById(R.id.btnClearAll).performClick();
        assertTrue(one.exists() & two.exists());
        assertEquals(0, saved(activity).size());
        assertEquals(activity.getString(R.string.emptyList) + ";", names(activity));
    }

    @Test
    public void hidingReportsAMissingFileAndFallsBackToTheNextLocation() throws Exception {
        MainActivity activity = start();
        File gone = file("gone.txt");
        File kept = file("kept.txt");
        // Rows sort by name, so gone.txt is row 0 and kept.txt is row 1.
        add(activity, gone, kept);
        // The file is deleted after adding, so the list still holds it while the file is gone.
        gone.delete();
        row(activity, 0, R.id.btnHide).performClick();
        assertEquals("gone.txt could not be hidden: it was not found", ShadowToast.getTextOfLatestToast());
        assertEquals("Visible", row(activity, 0, R.id.txtStatus).getText().toString());

        // the first location cannot be made: the next one takes the file, with the hidden marker
        new File(activity.getFilesDir(), ".hiddenFolder").createNewFile();
        row(activity, 1, R.id.btnHide).performClick();
        // The next location is .hiddenFolder under the app's external Podcasts files directory,
        // with this exact stored name.
        File hidden = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PODCASTS), ".hiddenFolder/.kept.txt99.hidden.99");
        assertTrue(hidden.exists());
        assertEquals(hidden.getPath(), saved(activity).get(1).HiddenPath);
    }

    @Test
    public void filtersSortsAndSearches() throws Exception {
        MainActivity activity = start();
        add(activity, file("a.txt"), file("b.jpg"), file("c.txt"));
        row(activity, 2, R.id.btnHide).performClick();
        assertEquals("a.txt;b.jpg;c.txt;", names(activity));

        ((Spinner) activity.findViewById(R.id.spnSort)).setSelection(1);
        idle();
        // Position 1 is the Type sort: b.jpg's type orders first, and the two txt files tie and
        // fall back to name.
        assertEquals("b.jpg;a.txt;c.txt;", names(activity));
        ((Spinner) activity.findViewById(R.id.spnSort)).setSelection(2);
        idle();
        // Position 2 is the Status sort: hidden c.txt comes first, then the visible items by name.
        assertEquals("c.txt;a.txt;b.jpg;", names(activity));

        ((Spinner) activity.findViewById(R.id.spnFilter)).setSelection(2);
        idle();
        // Filter position 2 keeps only visible items, still in Status order.
        assertEquals("a.txt;b.jpg;", names(activity));

        EditText search = activity.findViewById(R.id.txtSearch);
        search.setText("B.");
        // The search action uses the typed text; "B." matches b.jpg despite the capital, within
        // the current filter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("b.jpg;", names(activity));
        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals("", search.getText().toString());
        assertEquals("a.txt;b.jpg;", names(activity));

        ((Spinner) activity.findViewById(R.id.spnFilter)).setSelection(1);
        idle();
        assertEquals("c.txt;", names(activity));
    }

    @Test
    public void missingItemsAreListedAndRemovedOnYes() throws Exception {
        File kept = file("kept.txt");
        File lost = file("lost.txt");
        // The first launch stores both items; the second start reads that stored list.
        add(start(), kept, lost);
        lost.delete();

        // A second activity loads the saved list and reports what it cannot find.
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(R.id.txtNotFoundMessage);
        // The dialog message lists each missing name on its own line and leaves out files that
        // still exist.
        assertTrue(message.getText().toString().contains("lost.txt\n"));
        assertFalse(message.getText().toString().contains("kept.txt"));
        // idle runs any posted work before the list and the saved file are checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("kept.txt;", names(activity));
        assertEquals(1, saved(activity).size());
    }

    @Test
    public void menuOpensDialogsLinksAndOptions() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.optionsMenu_rate);
        // Rate starts a view of a web address built from this package name.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.fendefen.hidefiles"), rate.getData());

        shadowOf(activity).clickMenuItem(R.id.optionsMenu_help);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());

        shadowOf(activity).clickMenuItem(R.id.optionsMenu_more);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnContactDev).performClick();
        // Contact starts an activity carrying the send intent in EXTRA_INTENT, addressed to the
        // support mailbox.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        shadowOf(activity).clickMenuItem(R.id.optionsMenu_options);
        assertEquals(Options.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
