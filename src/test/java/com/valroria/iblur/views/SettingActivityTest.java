/*
 * Tests SettingActivity under Robolectric: the shown save path, the about dialog, and the folder
 * chooser, walked entry by entry from the root down to a temporary folder. The text helpers read a
 * TextView of an activity or dialog. item and open find chooser entries by the path kept in each
 * list item's map.
 */
package com.valroria.iblur.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.valroria.iblur.R;
import com.valroria.iblur.UserSetting.UserSetting;
import com.valroria.iblur.plus.alert.SweetAlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDefaultOrStoredSavePath() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("/sdcard/DCIM/", text(activity, R.id.setting_layout_save_path_text));
        new UserSetting(activity).setImgSavePath("/storage/pictures");
        // The stored path is read when the activity is set up, so a fresh activity is built to
        // show it.
        activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("/storage/pictures", text(activity, R.id.setting_layout_save_path_text));
    }

    @Test
    public void aboutShowsHelpAndConfirmClosesIt() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.findViewById(R.id.setting_layout_about).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof SweetAlertDialog);
        assertTrue(about.isShowing());
        assertEquals("关于", text(about, R.id.sweet_alert_title));
        assertTrue(text(about, R.id.sweet_alert_content).startsWith("1,单次点击界面的确定键"));
        // With no confirm listener set by the activity, the dialog's own button dismisses it.
        about.findViewById(R.id.sweet_alert_confirm).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void chosenFolderBecomesSavePath() throws IOException {
        // The controller is kept so the activity can be destroyed at the end.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        // Canonical paths resolve links in the temp location so they match the paths the chooser
        // lists.
        File target = tmp.newFolder("pictures").getCanonicalFile();
        File gone = tmp.newFolder("gone").getCanonicalFile();
        activity.findViewById(R.id.setting_layout_file_select).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView list = chooser.findViewById(R.id.path_selector_layout_list);
        assertEquals("当前路径 : /", text(chooser, R.id.path_selector_layout_curPath_text));

        Deque<File> folders = new ArrayDeque<>();
        // Pushing from gone up to, but not including, the root makes the deque iterate root-first.
        // For example, /t/j/gone gives /t, /t/j and /t/j/gone.
        for (File folder = gone; folder.getParent() != null; folder = folder.getParentFile()) {
            folders.push(folder);
        }
        for (File folder : folders) {
            if (folder.equals(gone)) {
                // Listed while it existed, unreadable when opened: only the up entry remains.
                assertTrue(gone.delete());
            }
            open(list, folder.getPath());
            assertEquals("当前路径 : " + folder.getPath(), text(chooser, R.id.path_selector_layout_curPath_text));
            // In every opened folder, the first entry leads up to the parent folder.
            assertEquals("返回上一级目录", item(list, 0).get("name"));
            assertEquals(folder.getParent(), item(list, 0).get("path"));
        }
        // Only the up entry remains, since the deleted folder lists nothing.
        assertEquals(1, list.getCount());
        // Goes back up to the temp folder, then into the kept one.
        open(list, gone.getParent());
        open(list, target.getPath());

        chooser.findViewById(R.id.path_selector_layout_ok).performClick();
        assertFalse(chooser.isShowing());
        assertEquals(target.getPath(), text(activity, R.id.setting_layout_save_path_text));
        controller.destroy();
        // Destroying the activity takes it off the EventBus.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    private static Map<?, ?> item(ListView list, int position) {
        return (Map<?, ?>) list.getItemAtPosition(position);
    }

    private static void open(ListView list, String path) {
        for (int i = 0; i < list.getCount(); i++) {
            if (path.equals(item(list, i).get("path"))) {
                // Clicks by position with no view; the id passed is the position too.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when the wanted path is not listed.
        fail("no entry for " + path);
    }
}
