/*
 * Drives the settings views under Robolectric. CommonItemLayout lays out a list of SettingGroup
 * objects in a ListView as one header row per group followed by one row per SettingItem, and
 * reports clicks, arrow taps and switch changes through listeners that can be set either before or
 * after loadView. CommonItemView builds a single row from XML attributes alone, and the
 * CustomDialog helpers are driven through ShadowAlertDialog to check what reaches their callbacks.
 */
package com.pelnotix.libmediacomponent.components.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.pelnotix.libmediacomponent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** CommonItemLayout with SettingAdapter, SettingGroup and SettingItem; CommonItemView; CustomDialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsListTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void listsGroupsWithValueAndSwitchRowsAndReportsTheirItems() {
        CommonItemLayout layout = new CommonItemLayout(activity);
        activity.setContentView(layout);
        SettingGroup video = new SettingGroup("Video");
        // The item given a value string gets a right-hand text and arrow icon, and the other item
        // gets a switch, as the row checks below show.
        SettingItem resolution = new SettingItem(0, android.R.string.copy, "1080P", false, true, true);
        SettingItem sound = new SettingItem(0, android.R.string.paste, false, true, true);
        video.addItem(resolution);
        video.addItem(sound);
        List<SettingGroup> groups = new ArrayList<>();
        groups.add(video);
        List<String> events = new ArrayList<>();
        layout.setOnItemClickListener((v, item) -> events.add("item " + item.getValue()));
        layout.setOnArrowClickListener((v, item) -> events.add("arrow " + item.getValue()));
        layout.setRightSwitchColor(android.R.color.holo_red_dark);
        layout.loadView(groups);
        // The switch listener is set after loadView; refresh must pass it on to the rows, or the
        // switch event at the end is lost.
        layout.setOnSwitchChangedListener((v, item, checked) -> events.add("switch " + checked));
        layout.refresh();
        ShadowLooper.idleMainLooper();

        ListView list = layout.findViewById(R.id.setting_listView);
        // One header row plus two item rows gives three children.
        assertEquals(3, list.getChildCount());
        assertEquals("Video", ((TextView) list.getChildAt(0).findViewById(R.id.header)).getText().toString());
        View row = list.getChildAt(1);
        assertEquals("Copy", ((TextView) row.findViewById(R.id.title_content_txv)).getText().toString());
        assertEquals("1080P", ((TextView) row.findViewById(R.id.right_text_txv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.right_icon_imv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.right_switch).getVisibility());
        row.findViewById(R.id.root_layout).performClick();
        row.findViewById(R.id.right_icon_imv).performClick();
        Switch soundSwitch = list.getChildAt(2).findViewById(R.id.right_switch);
        assertEquals(View.VISIBLE, soundSwitch.getVisibility());
        assertTrue(soundSwitch.isChecked());
        // setRightSwitchColor takes a color resource, which must end up as the switch thumb tint.
        assertEquals(activity.getColor(android.R.color.holo_red_dark), soundSwitch.getThumbTintList().getDefaultColor());
        soundSwitch.performClick();
        // Events must arrive in this order; the switch reports false because it started out
        // checked.
        assertEquals(List.of("item 1080P", "arrow 1080P", "switch false"), events);
    }

    @Test
    public void commonItemViewStandsAloneFromItsXmlAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text_content, "@android:string/cut")
                .addAttribute(R.attr.item_icon, "@drawable/media_select")
                .addAttribute(R.attr.show_icon, "true")
                .addAttribute(R.attr.show_right_switch, "true")
                .addAttribute(R.attr.show_right_text, "false")
                .build();
        CommonItemView row = new CommonItemView(activity, attrs);
        assertEquals("Cut", ((TextView) row.findViewById(R.id.title_content_txv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.left_icon).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.right_switch).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.right_text_txv).getVisibility());
        // The bottom divider is shown even though no attribute asks for it.
        assertEquals(View.VISIBLE, row.findViewById(R.id.divider_bottom).getVisibility());
    }

    @Test
    public void dialogsReportTheChoiceAndTheInput() {
        List<String> results = new ArrayList<>();
        // A checked index of -1 means nothing is selected, so pressing the positive button adds
        // nothing to the results.
        CustomDialog.showSingleChoiceDialog(activity, android.R.string.dialog_alert_title, new String[]{"Low", "High"}, -1,
                (items, which) -> results.add(items[which]));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        CustomDialog.showSingleChoiceDialog(activity, android.R.string.dialog_alert_title, new String[]{"Low", "High"}, 0,
                (items, which) -> results.add(items[which]));
        choice = ShadowAlertDialog.getLatestAlertDialog();
        // Picking row 1 before confirming reports "High", the only entry in the results from the
        // two choice dialogs.
        choice.getListView().performItemClick(choice.getListView().getChildAt(1), 1, 1);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The input dialog starts with "Cam", so appending "_01" makes the callback receive
        // "Cam_01".
        CustomDialog.showInputDialog(activity, android.R.string.dialog_alert_title, "Cam", results::add);
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        // The view the dialog holds is taken to be the EditText itself, so the cast fails if the
        // dialog wraps it in another layout.
        EditText edit = (EditText) org.robolectric.Shadows.shadowOf(input).getView();
        edit.append("_01");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("High", "Cam_01"), results);
    }
}
