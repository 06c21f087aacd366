/*
 * Drives MainActivity under Robolectric through its user actions: picking a gallery image,
 * releasing the blur seek bar, setting and saving the wallpaper, the settings menu and the timed
 * ad. setUp stores a two-coloured wallpaper before the activity starts. Most tests then find the
 * red square's boundary in the shown bitmap to tell scaling, cropping and blurring apart. Helpers
 * build test bitmaps, fetch the background's bitmap, end a seek-bar drag and feed a picked image
 * back as an activity result.
 */
package com.valroria.iblur.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.valroria.iblur.R;
import com.valroria.iblur.UserSetting.UserSetting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * NATIVE graphics give bitmaps real pixel data, which getPixel, sameAs and PNG encoding here
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * A fresh folder for each test, deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;
    /** Side of the wallpaper's red square once scaled to the screen. */
    private int edge;

    @Before
    public void setUp() throws IOException {
        // Every phone has a wallpaper: 160 x 200, red in its top-left 100 x 100, blue elsewhere.
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication())
                .setBitmap(twoColours(160, 200, 100, Color.RED, Color.BLUE));
        // The wallpaper is stored first because the activity shows it as soon as it starts, as the
        // first test checks.
        activity = Robolectric.setupActivity(MainActivity.class);
        // The wallpaper is scaled by the larger ratio so that it covers the screen. For example,
        // with w 320 and h 470, the ratios are 2 and 2.35, so edge = round(235) = 235.
        edge = Math.round(100 * Math.max(MainActivity.h / 200f, MainActivity.w / 160f));
    }

    private static Bitmap twoColours(int w, int h, int edge, int inside, int outside) {
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            // Column i % w and row i / w; e.g. with w 160, i 165 is column 5, row 1, which is
            // inside a square of edge 100.
            pixels[i] = i % w < edge && i / w < edge ? inside : outside;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Assumes the background holds a BitmapDrawable; the cast fails otherwise.
     */
    private Bitmap shown() {
        ImageView background = activity.findViewById(R.id.background);
        return ((BitmapDrawable) background.getDrawable()).getBitmap();
    }

    private void assertScreenSized(Bitmap bitmap) {
        assertEquals(MainActivity.w, bitmap.getWidth());
        assertEquals(MainActivity.h, bitmap.getHeight());
    }

    private void release(SeekBar seekBar, int progress) {
        seekBar.setProgress(progress);
        // setProgress alone does not end a drag, so the listener's onStopTrackingTouch is called
        // as a released touch would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    @Test
    public void startShowsWallpaperScaledAndCroppedToScreen() {
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        Bitmap shown = shown();
        assertScreenSized(shown);
        assertEquals(Color.RED, shown.getPixel(0, 0));
        // The probes keep 3 pixels from the boundary, so pixels blended by scaling do not affect
        // the check.
        assertEquals(Color.RED, shown.getPixel(edge - 3, edge - 3));
        assertEquals(Color.BLUE, shown.getPixel(edge + 3, 0));
        assertEquals(Color.BLUE, shown.getPixel(0, edge + 3));
    }

    @Test
    public void pickedPictureReplacesBackgroundAndResetsSeekBar() throws IOException {
        SeekBar seekBar = activity.findViewById(R.id.mySeekBar);
        seekBar.setProgress(40);
        activity.findViewById(R.id.select_img).performClick();
        // The same intent is passed to receiveResult below so the result matches this request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        Bitmap wallpaper = shown();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertSame(wallpaper, shown());
        // A cancelled pick keeps both the background and the seek bar.
        assertEquals(40, seekBar.getProgress());
        // A MediaStore row with no file behind it leaves the background as it was.
        pickFile(pick, null);
        assertSame(wallpaper, shown());

        // Larger than the screen: cropped top-left, not scaled, so the square keeps its side of 300.
        pickFile(pick, twoColours(400, 600, 300, Color.GREEN, Color.YELLOW));
        Bitmap picked = shown();
        assertScreenSized(picked);
        // The probes at 297 and 303 around the unscaled side of 300 show that no scaling took
        // place.
        assertEquals(Color.GREEN, picked.getPixel(297, 297));
        assertEquals(Color.YELLOW, picked.getPixel(303, 0));
        assertEquals(Color.YELLOW, picked.getPixel(0, 303));
        // Only a successful pick resets the progress; the cancel above kept 40.
        assertEquals(0, seekBar.getProgress());

        // Smaller than the screen: scaled up to cover it.
        pickFile(pick, twoColours(20, 20, 20, Color.CYAN, Color.CYAN));
        assertScreenSized(shown());
        // The far corner is cyan only if the 20 by 20 image was stretched over the whole screen.
        assertEquals(Color.CYAN, shown().getPixel(MainActivity.w - 1, MainActivity.h - 1));
    }

    /** Adds an image to the MediaStore and, unless bitmap is null, writes the file its DATA names. */
    private void pickFile(Intent pick, Bitmap bitmap) throws IOException {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (bitmap != null) {
            try (Cursor cursor = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
                cursor.moveToFirst();
                // The DATA column gives the file path behind the new row; its folder may not exist
                // yet, hence mkdirs.
                File file = new File(cursor.getString(0));
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
        // The row's uri goes back as the result data, as a gallery returns it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void releasingSeekBarBlursTheUnblurredCopy() {
        SeekBar seekBar = activity.findViewById(R.id.mySeekBar);
        Bitmap sharp = shown();
        release(seekBar, 10);
        assertEquals("图片处理中,请稍后", ShadowToast.getTextOfLatestToast());
        Bitmap blurred = shown();
        assertNotSame(sharp, blurred);
        assertScreenSized(blurred);
        // Both sharp sides of the square become gradients; far from them the colours stay.
        int mixed = blurred.getPixel(edge - 5, edge / 2);
        // Averaging two opaque colours keeps alpha at 0xff.
        assertEquals(0xff, Color.alpha(mixed));
        assertTrue(Color.red(mixed) < 0xff && Color.blue(mixed) > 0);
        // A pixel nearer the boundary takes in more blue, so its red is lower.
        assertTrue(Color.red(blurred.getPixel(edge - 3, edge / 2)) < Color.red(mixed));
        int mixedDown = blurred.getPixel(edge / 2, edge - 5);
        assertTrue(Color.red(mixedDown) < 0xff && Color.blue(mixedDown) > 0);
        // The corners lie far from both boundaries and keep their pure colours.
        assertEquals(Color.RED, blurred.getPixel(0, 0));
        assertEquals(Color.BLUE, blurred.getPixel(MainActivity.w - 1, MainActivity.h - 1));
        // The original is untouched, so the blur ran on a copy.
        assertEquals(Color.RED, sharp.getPixel(edge - 5, edge / 2));

        // A second release blurs the copy again instead of the blurred image.
        release(seekBar, 10);
        // sameAs compares pixels: equal pixels show that the sharp image was blurred again, since
        // blurring the blurred one would widen the gradient.
        assertTrue(blurred.sameAs(shown()));
        release(seekBar, 0);
        // Progress 0 shows the very same unblurred bitmap object, not a copy.
        assertSame(sharp, shown());
    }

    @Test
    public void tapOnOkSetsShownBitmapAsWallpaper() {
        activity.findViewById(R.id.ok_btn).performClick();
        assertEquals("壁纸设置完成", ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = ((BitmapDrawable) WallpaperManager.getInstance(activity).getDrawable()).getBitmap();
        // sameAs compares size and pixels, so the wallpaper need not be the same object.
        assertTrue(wallpaper.sameAs(shown()));
    }

    @Test
    public void longPressOnOkSavesPngInSavePath() throws IOException {
        String dir = tmp.newFolder().getPath();
        new UserSetting(activity).setImgSavePath(dir);
        // performLongClick is true only when a long-click listener consumed the press.
        assertTrue(activity.findViewById(R.id.ok_btn).performLongClick());
        assertEquals("保存在" + dir + "/iBlur.png", ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile(dir + "/iBlur.png");
        assertScreenSized(saved);
        // PNG is lossless, so the saved pixel matches the shown one exactly.
        assertEquals(shown().getPixel(0, 0), saved.getPixel(0, 0));

        // A folder that does not exist makes writing fail, which gives the failure toast.
        new UserSetting(activity).setImgSavePath(dir + "/missing");
        activity.findViewById(R.id.ok_btn).performLongClick();
        assertEquals("保存在失败，请保存在非系统目录。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingButtonOpensMenu() {
        activity.findViewById(R.id.setting).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.menu_popwindow_back).performClick();
        assertFalse(menu.isShowing());
        // Back only closes the menu and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.setting).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.menu_popwindow_setting).performClick();
        assertFalse(menu.isShowing());
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adShowsAfterTenSecondsAndTapStoresClickTime() {
        // idleFor advances the main looper's clock and runs the tasks that fall due. Nothing shows
        // at 9 s; the ad dialog appears once 10 s have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        long before = System.currentTimeMillis();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        long clickTime = activity.getSharedPreferences("USER", Context.MODE_PRIVATE).getLong("click_time", 0);
        // Bounding the stored time by the clock before and after the tap shows it was written by
        // this tap, not left from before.
        assertTrue(clickTime >= before && clickTime <= System.currentTimeMillis());
    }
}
