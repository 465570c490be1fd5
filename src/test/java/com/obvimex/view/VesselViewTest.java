/*
 * Checks, under Robolectric, how the VesselView feedback form appears and keeps its entries,
 * finding every part only by its tag. setUp gives the package a known version name so the title
 * can be compared exactly. Each test builds a form on a resumed activity and puts it on screen
 * through show(). fillIn and assertFilledIn are a pair: one sets every entry and the other expects
 * exactly those values. That lets one check cover typing directly and a save-and-restore round
 * trip.
 */
package com.obvimex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Parcelable;
import android.text.InputType;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sdk.util.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class VesselViewTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window that
        // setContentView can fill.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // What the app's manifest gives as android:versionName.
        shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).versionName = "2.3";
    }

    /** Puts the form on screen, as the host app does, and returns its root found by tag. */
    private View show(VesselView form) {
        activity.setContentView(form);
        // Runs queued main-thread work, such as layout, so view bounds and spinner state are
        // settled before the checks read them.
        ShadowLooper.idleMainLooper();
        // android.R.id.content is the container that setContentView fills, and findViewWithTag
        // searches that subtree.
        return activity.findViewById(android.R.id.content).findViewWithTag("zubhium_parent");
    }

    private static String category(View form) {
        return (String) ((Spinner) form.findViewWithTag("zubhium_feedback_category")).getSelectedItem();
    }

    @Test
    public void formShowsEveryFieldWhicheverWayTheAppCreatesIt() {
        // Each constructor the app might call is tried, and each new form replaces the previous
        // one on screen.
        VesselView[] forms = {
                new VesselView(activity),
                new VesselView(activity, Robolectric.buildAttributeSet().build()),
                new VesselView(activity, Robolectric.buildAttributeSet().build(), 0)
        };
        for (VesselView created : forms) {
            View form = show(created);
            // The version comes from setUp, and the expected text keeps a space before the closing
            // parenthesis.
            assertEquals("Submit Feedback (v2.3 )",
                    ((TextView) form.findViewWithTag("form_title")).getText().toString());
            assertEquals(1, ((EditText) form.findViewWithTag("zubhium_email")).getMaxLines());
            Spinner spinner = form.findViewWithTag("zubhium_feedback_category");
            assertEquals(4, spinner.getCount());
            String[] expected = {"Feedback", "Feature request", "Report a bug", "Other"};
            for (int i = 0; i < expected.length; i++) {
                assertEquals(expected[i], spinner.getItemAtPosition(i));
            }
            assertEquals("Feedback", category(form));
            assertEquals(5, ((EditText) form.findViewWithTag("zubhium_feedback")).getMaxLines());
            assertTrue(((CheckBox) form.findViewWithTag("zubhium_addinfo_checkbox")).isChecked());
            View cancel = form.findViewWithTag("zubhium_cancel");
            View send = form.findViewWithTag("zubhium_send");
            assertEquals("Cancel", ((TextView) cancel).getText().toString());
            assertEquals("Send", ((TextView) send).getText().toString());
            // Both buttons have been laid out, so Cancel must end at or before the point where
            // Send starts, with no overlap.
            assertTrue(cancel.getRight() <= send.getLeft());
        }
    }

    /** Types an email and a feedback, picks Report a bug and clears the device-details box. */
    private static void fillIn(View form) {
        ((EditText) form.findViewWithTag("zubhium_email")).setText("ana@example.org");
        ((EditText) form.findViewWithTag("zubhium_feedback")).setText("It stops\nwhen I rotate.");
        ((Spinner) form.findViewWithTag("zubhium_feedback_category")).setSelection(2);
        ((CheckBox) form.findViewWithTag("zubhium_addinfo_checkbox")).setChecked(false);
    }

    private static void assertFilledIn(View form) {
        assertEquals("ana@example.org",
                ((EditText) form.findViewWithTag("zubhium_email")).getText().toString());
        assertEquals("It stops\nwhen I rotate.",
                ((EditText) form.findViewWithTag("zubhium_feedback")).getText().toString());
        // Position 2 set by fillIn is the third of the four entries, "Report a bug".
        assertEquals("Report a bug", category(form));
        assertFalse(((CheckBox) form.findViewWithTag("zubhium_addinfo_checkbox")).isChecked());
    }

    @Test
    public void appReadsTheEntriesBackByTheirTags() {
        View form = show(new VesselView(activity));
        // What the keyboard is told when the user taps the email field.
        EditorInfo typing = new EditorInfo();
        ((EditText) form.findViewWithTag("zubhium_email")).onCreateInputConnection(typing);
        // The email field must ask the keyboard for text in its email-address variation, both
        // flags combined.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, typing.inputType);
        fillIn(form);
        assertFilledIn(form);
    }

    @Test
    public void entriesComeBackWhenTheFormsStateIsRestored() {
        VesselView filled = new VesselView(activity);
        fillIn(show(filled));
        SparseArray<Parcelable> state = new SparseArray<>();
        // Saved state is keyed by view id, so only views with ids get their entries stored.
        filled.saveHierarchyState(state);

        VesselView restored = new VesselView(activity);
        // State goes into a fresh form before it is shown, and the entries must still be there
        // after it is attached.
        restored.restoreHierarchyState(state);
        assertFilledIn(show(restored));

        Set<Integer> ids = new HashSet<>();
        String[] tags = {"form_title", "divider1", "zubhium_email", "zubhium_feedback_category",
                "zubhium_feedback", "divider2", "zubhium_addinfo_checkbox", "zubhium_send", "zubhium_cancel"};
        for (String tag : tags) {
            // add returns false on a repeated id, so every tagged view must have an id no other
            // view shares, or restored entries could land in the wrong view.
            assertTrue(tag, ids.add(restored.findViewWithTag(tag).getId()));
        }
    }

    @Test
    public void titleCarriesTheAppsVersionOrNoneWhereThePackageIsUnknown() {
        assertEquals("2.3", AppInfo.getVersionName(activity));

        // The wrapper passes every call through except the package name, so the package-info
        // lookup fails with NameNotFoundException.
        Context unknown = new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.example.not.installed";
            }
        };
        assertEquals("", AppInfo.getVersionName(unknown));
        // The form is never attached here, so the title text must already be set by the
        // constructor. An empty version gives "(v )".
        TextView title = new VesselView(unknown).findViewWithTag("form_title");
        assertEquals("Submit Feedback (v )", title.getText().toString());
    }
}
