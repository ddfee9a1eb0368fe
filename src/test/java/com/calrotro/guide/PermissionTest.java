/*
 * Checks how READ_PHONE_STATE is asked for through AcpActivity. Each test starts with the
 * permission denied, so starting SearchActivity opens AcpActivity, which requests it with code 56.
 * A grant or a cancelled (empty) result finishes AcpActivity, and a denial shows a dialog whose
 * negative button finishes it. When a rationale is due, a rationale dialog comes first. After a
 * further denial, that dialog's positive button opens the app details settings with code 57, and
 * the grant is checked again when that activity returns.
 */
package com.calrotro.guide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.calrotro.guide.ui.search.SearchActivity;
import com.melvetix.sdk.permission.AcpActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class PermissionTest extends AppTestSupport {
    /**
     * An array, since the grant, deny and request calls all compare or take arrays of names.
     */
    static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    @Before
    public void permissionDenied() {
        // Runs before each test, so every screen start has to ask.
        shadowOf(app()).denyPermissions(PHONE);
    }

    /** Any screen's start asks for the phone state: AcpActivity opens and requests it. */
    static AcpActivity startAsking() {
        Robolectric.buildActivity(SearchActivity.class).setup();
        AcpActivity acp = startNext(AcpActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(acp).getLastRequestedPermission();
        // 56 is the code that every onRequestPermissionsResult call below passes back.
        assertEquals(56, request.requestCode);
        assertArrayEquals(PHONE, request.requestedPermissions);
        return acp;
    }

    @Test
    public void grantingFinishesTheRequest() {
        AcpActivity acp = startAsking();
        // The grant is set in the shadow as well as in the result array, so both agree.
        shadowOf(app()).grantPermissions(PHONE);
        acp.onRequestPermissionsResult(56, PHONE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(acp.isFinishing());
    }

    @Test
    public void cancelledRequestFinishes() {
        AcpActivity acp = startAsking();
        // Empty arrays are what Android delivers when the request is interrupted.
        acp.onRequestPermissionsResult(56, new String[0], new int[0]);
        assertTrue(acp.isFinishing());
    }

    @Test
    public void denyingShowsTheSettingsDialogWhoseCloseFinishes() {
        AcpActivity acp = startAsking();
        acp.onRequestPermissionsResult(56, PHONE, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.permission_denied), shadowOf(dialog).getMessage().toString());
        assertFalse(acp.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the tasks posted by the click before finishing is checked.
        idleFor(0);
        assertTrue(acp.isFinishing());
    }

    @Test
    public void rationaleComesFirstAndSettingsAreCheckedOnReturn() {
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(PHONE[0], true);
        Robolectric.buildActivity(SearchActivity.class).setup();
        AcpActivity acp = startNext(AcpActivity.class);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.permission_rationale), shadowOf(rationale).getMessage().toString());
        // back leaves it up: only its button goes on
        rationale.onBackPressed();
        assertTrue(rationale.isShowing());
        // The positive button asks again, with the same code 56.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(56, shadowOf(acp).getLastRequestedPermission().requestCode);
        acp.onRequestPermissionsResult(56, PHONE, new int[]{PackageManager.PERMISSION_DENIED});
        // The positive button of the denial dialog leads to the settings screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        ShadowActivity.IntentForResult settings = shadowOf(acp).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(57, settings.requestCode);
        // the user allowed it there
        shadowOf(app()).grantPermissions(PHONE);
        // Result code 0 and null data: the outcome has to come from the current grant, which was
        // set just before.
        acp.onActivityResult(57, 0, null);
        assertTrue(acp.isFinishing());
    }
}
