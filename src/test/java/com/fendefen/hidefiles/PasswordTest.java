/*
 * Checks the password lock end to end: setPassword fills and confirms the dialog on the options
 * screen, and startLocked turns the lock on and answers the prompt MainActivity shows at start.
 * The tests cover saving, refusing an empty field, opening with either password, and the activity
 * finishing on a wrong password, Cancel or Back.
 */
package com.fendefen.hidefiles;

import static com.fendefen.hidefiles.MainActivityTest.idle;
import static com.fendefen.hidefiles.MainActivityTest.names;
import static com.fendefen.hidefiles.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * Builds a fresh Options activity on each call and idles after confirming, so the caller's
     * assertions see the dialog's toast and saved values.
     */
    static void setPassword(String password, String backup) {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        Preference preference = options.findPreference("prefSetPassword");
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txtNewPassword)).setText(password);
        ((EditText) dialog.findViewById(R.id.txtBackupPassword)).setText(backup);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static MainActivity startLocked(String entered, int button) {
        // commit writes synchronously, so the flag is in place before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("prefEnablePassword", true).commit();
        MainActivity activity = start();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.txtPassword)).setText(entered);
        prompt.getButton(button).performClick();
        idle();
        MainActivityTest.allowStorage(activity);
        return activity;
    }

    @Test
    public void setPasswordSavesBothAndRefusesAnEmptyField() {
        setPassword("secret", "");
        // An empty backup field makes the dialog refuse, and no password key is written.
        assertEquals("Enter both the password and the backup password", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("prefPassword"));

        setPassword("secret", "spare");
        assertEquals("The password has been saved", ShadowToast.getTextOfLatestToast());
        assertEquals("spare", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("prefPasswordBackup", ""));
    }

    @Test
    public void thePasswordOrTheBackupOpensTheList() {
        setPassword("secret", "spare");
        MainActivity activity = startLocked("secret", DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.authenticated);
        // Passing the prompt leads on to the list, which here holds only the empty-list text.
        assertEquals(activity.getString(R.string.emptyList) + ";", names(activity));
        // The backup password alone also passes the prompt.
        assertTrue(startLocked("spare", DialogInterface.BUTTON_POSITIVE).authenticated);
    }

    @Test
    public void aWrongPasswordCancelOrBackExits() {
        setPassword("secret", "spare");
        MainActivity wrong = startLocked("guess", DialogInterface.BUTTON_POSITIVE);
        assertTrue(wrong.isFinishing());
        assertFalse(wrong.authenticated);
        // Even the right password exits when the negative button is pressed, so only confirming
        // opens the list.
        assertTrue(startLocked("secret", DialogInterface.BUTTON_NEGATIVE).isFinishing());

        // The lock flag stored by startLocked is still set, so this start shows the prompt again,
        // and cancelling it acts as Back.
        MainActivity back = start();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertTrue(back.isFinishing());
    }

    @Test
    public void onWithoutAPasswordOpensWithAToast() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("prefEnablePassword", true).commit();
        MainActivity activity = start();
        // With the lock on but no password saved, the activity warns by toast and opens the list
        // instead of exiting.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.passwordEnabledWithoutSet)));
        assertEquals(activity.getString(R.string.emptyList) + ";", names(activity));
    }
}
