/*
 * Checks the two static prompt helpers under Robolectric. MyToast keeps only one toast on screen
 * by cancelling the previous one when a new message comes. MyProgressDialog keeps a single loading
 * dialog: it replaces the dialog on each show, closes it on request, and shows nothing for a
 * finished activity. Both place their text in views of the library's own layouts, found here by
 * id.
 */
package com.evsalor.basecomponent.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import com.evsalor.basecomponent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MyToast and MyProgressDialog. */
@RunWith(RobolectricTestRunner.class)
public class PromptTest {

    @Test
    public void myToastShowsOneMessageAtATime() {
        MyToast.show(RuntimeEnvironment.getApplication(), "first");
        Toast first = ShadowToast.getLatestToast();
        MyToast.show(RuntimeEnvironment.getApplication(), R.string.loading);
        Toast second = ShadowToast.getLatestToast();
        assertNotSame(first, second);
        // The second message cancelled the first toast instead of queueing behind it.
        assertTrue(shadowOf(first).isCancelled());
        // The resource-id overload resolves the string into the custom view's message_text.
        assertEquals("Loading…", ((TextView) second.getView().findViewById(R.id.message_text)).getText().toString());
        assertEquals(Toast.LENGTH_SHORT, second.getDuration());
    }

    @Test
    public void myProgressDialogShowsOneLoadingDialogAndClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyProgressDialog.showProgressDialog(activity, "Connecting");
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("Connecting", ((TextView) first.findViewById(R.id.tv_load_dialog)).getText().toString());
        // The loading dialog cannot be cancelled by the user.
        assertFalse(shadowOf(first).isCancelable());

        MyProgressDialog.showProgressDialog(activity);
        Dialog second = ShadowDialog.getLatestDialog();
        // A second show closes the first dialog, and with no text given the default loading string
        // is used.
        assertFalse(first.isShowing());
        assertEquals("Loading…", ((TextView) second.findViewById(R.id.tv_load_dialog)).getText().toString());
        MyProgressDialog.closeProgressDialog();
        assertFalse(second.isShowing());

        activity.finish();
        // For a finished activity no new dialog is created, so the latest dialog is still the
        // second one.
        MyProgressDialog.showProgressDialog(activity, "Late");
        assertEquals(second, ShadowDialog.getLatestDialog());
    }
}
