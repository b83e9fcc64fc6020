/*
 * Drives the auto-lock checkbox, the three input dialogs and the debug page into the branches
 * where they refuse, then checks the toast shown and that the alarm recorded no new command. One
 * case runs with no link at all; the other runs connected with malformed input, so only the input
 * rules can refuse.
 */
package com.fenvara.bdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvara.bdb.ui.dashboard.NameDialog;
import com.fenvara.bdb.ui.dashboard.PwdDialog;
import com.fenvara.bdb.ui.dashboard.PwdErrorDialog;
import com.fenvara.bdb.ui.debug.DebugActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** What the settings and the debug page refuse: no link, a wrong password length, an empty name, bad hex. */
public class BranchesTest extends AppTestBase {

    /**
     * Shows the dialog first, then types into the given field and presses confirm, as a user
     * would.
     */
    static void confirm(Dialog dialog, int field, String text) {
        dialog.show();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(R.id.button_confirm).performClick();
    }

    @Test
    public void settingsRefuseWhileNotConnected() {
        // Nothing is bound here, so the app never connects.
        start();
        view(R.id.nav_dashboard).performClick();
        idle(10);
        CheckBox auto = view(R.id.checkbox_auto);
        // While not connected the click is undone, so the box still reads unchecked.
        auto.performClick();
        assertFalse(auto.isChecked());
        String noLink = app.getString(R.string.device_no_connect);
        assertEquals(noLink, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Six digits is a valid length, so only the missing link can be what refuses.
        confirm(new PwdDialog.Builder(activity).create(), R.id.editText2, "654321");
        assertEquals(noLink, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        confirm(new NameDialog.Builder(activity).create(), R.id.editText, "Moto");
        assertEquals(noLink, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        confirm(new PwdErrorDialog.Builder(activity).create(), R.id.editText1, "123456");
        assertEquals(noLink, ShadowToast.getTextOfLatestToast());
        // Time passes so any delayed send would already have reached the alarm before the empty
        // check.
        idle(500);
        assertTrue(alarm.commands.isEmpty());
    }

    @Test
    public void badInputIsRefusedAndNothingSent() {
        startConnected();
        // The connect sequence has already sent frames, so later counts compare against this
        // number.
        int seen = alarm.commands.size();
        Dialog pwd = new PwdDialog.Builder(activity).create();
        // Five digits fails the length rule, and the dialog stays up for another try.
        confirm(pwd, R.id.editText2, "12345");
        assertEquals(app.getString(R.string.pw_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(pwd).hasBeenDismissed());
        confirm(new NameDialog.Builder(activity).create(), R.id.editText, "");
        assertEquals(app.getString(R.string.name_invalid_tips), ShadowToast.getTextOfLatestToast());
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // One case per rule: odd length once spaces go (A50), a non-hex digit, and 34 digits, one
        // byte over the 16-byte limit.
        for (String hex : new String[]{"A5 0", "ZZ", "00112233445566778899AABBCCDDEEFF00"}) {
            ShadowToast.reset();
            ((EditText) debug.findViewById(R.id.editText)).setText(hex);
            debug.findViewById(R.id.send).performClick();
            // Exactly one toast for each refused input.
            assertEquals(1, ShadowToast.shownToastCount());
        }
        idle(500);
        assertEquals(seen, alarm.commands.size());
    }
}
