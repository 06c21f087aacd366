/*
 * Lets the user blur a background image and then apply it as the wallpaper or save it to a file.
 * On start it reads the screen size into w and h, loads the current wallpaper, and scales and
 * crops it to exactly w by h. Each blur is computed from the unblurred base in mBackBg, so levels
 * replace each other instead of stacking. Picking a gallery image replaces the base and resets the
 * slider. Tapping OK sets the shown bitmap as wallpaper, and a long press saves it to the stored
 * folder.
 */
package com.valroria.iblur.views;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valroria.iblur.ImageEffect.ImgEffictEngine;
import com.valroria.iblur.R;
import com.valroria.iblur.UserSetting.UserSetting;

import java.io.IOException;

public class MainActivity extends Activity {

    private Context mContext;
    private SeekBar seekBar;
    @ViewInject(R.id.background)
    private ImageView bg;

    /**
     * mSelectbg holds the decoded gallery image at its own size, mBackBg is the cropped, unblurred
     * base for every blur, and mCurrentBg is the image on screen that gets set or saved.
     */
    private Bitmap mSelectbg, mBackBg, mCurrentBg;
    private WallpaperManager mWallpaperManager;

    @ViewInject(R.id.ok_btn)
    private ImageView btn_ok;

    @ViewInject(R.id.select_img)
    private ImageView selectImg;

    @ViewInject(R.id.setting)
    private  ImageView btn_setting;

    /**
     * Screen pixel size, set in onCreate before any crop; getCurrentBg and resetBackbround crop to
     * exactly w by h.
     */
    public static int w, h;
    /**
     * Request code matched in onActivityResult to recognise the gallery pick.
     */
    private static int RESULT_LOAD_IMAGE = 1;

    private UserSetting userSetting;

    private String TAG = getClass().getName();

    @ViewInject(R.id.ad_layout)
    private RelativeLayout ad_layout;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features have to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Fills the @ViewInject fields, so it must follow setContentView; seekBar has no
        // annotation and is looked up separately below.
        ViewUtils.inject(this);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        w = mDisplayMetrics.widthPixels;
        h = mDisplayMetrics.heightPixels;

        mContext = this;
        userSetting = new UserSetting(mContext);



        adView = new AdView(this);

        selectImg.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // The chosen image comes back through onActivityResult under RESULT_LOAD_IMAGE.
                startActivityForResult(i, RESULT_LOAD_IMAGE);

            }
        });
        seekBar = findViewById(R.id.mySeekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i(TAG ,"模糊程度 : "+Integer.toString(seekBar.getProgress()));
                // Blurring runs only when the finger lifts, not on every progress change; progress
                // 0 shows the unblurred base.
                if (seekBar.getProgress() == 0) {
                    bg.setImageBitmap(mBackBg);
                } else {
                    Toast.makeText(mContext, "图片处理中,请稍后", Toast.LENGTH_SHORT).show();
                    // Always blurs from mBackBg with the slider value as the amount, so a new
                    // level replaces the old one rather than blurring an already blurred image.
                    mCurrentBg = ImgEffictEngine.doBlur(mBackBg, seekBar.getProgress(), false);
                    bg.setImageBitmap(mCurrentBg);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });


        btn_ok.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Applies mCurrentBg, the bitmap currently shown.
                    setWallPaper(mContext);
            }
        });

        btn_ok.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                    Log.i(TAG, "已保存壁纸到本地");
                    String name = "iBlur";
                    // Folder from UserSetting, which falls back to the default folder if none was
                    // chosen in settings.
                    String path = userSetting.getImgSavePath();
                    int ret = ImgEffictEngine.saveBitmap(name, path,mCurrentBg);
                    // saveBitmap reports success with 0; any other value shows the failure toast.
                    if(ret == 0) {
                         Toast.makeText(mContext, "保存在" +path+"/"+name+".png", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(mContext, "保存在失败，请保存在非系统目录。", Toast.LENGTH_LONG).show();
                    }

                // Returning true consumes the long press, so the tap handler that sets the
                // wallpaper does not also fire.
                return true;
            }
        });


        btn_setting.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                    MenuPopUpWindow menuPopUpWindow = new MenuPopUpWindow(mContext);
                    menuPopUpWindow.show(btn_setting);
            }
        });

        // The manager must exist before getCurrentBg reads the wallpaper through it; both bitmaps
        // then start as the same cropped wallpaper.
        mWallpaperManager = WallpaperManager.getInstance(this);
        mCurrentBg = getCurrentBg();
        mBackBg = mCurrentBg;
        if (mCurrentBg != null) {
            bg.setImageBitmap(mCurrentBg);
        }

        //加载插屏广告
        adView.loadInterstitialAdView();

        //十秒后显示
        new Handler().postDelayed(new Runnable(){
            public void run() {
                // The Handler was created on the main thread, so the ad is shown on the UI thread,
                // after the load started above.
                adView.showInterstitialAdView();
            }
        }, 10000);
        //百度统计
        StatService.setAppKey("YOUR_STAT_APP_KEY");
        //设置session的过期时间
        StatService.setSessionTimeOut(30);
        StatService.setOn(this, 1);
        StatService.setLogSenderDelayed(0);
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 0);//在启动时发送


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Returns the current wallpaper cropped from its top-left corner to w by h, scaling it up
     * first if either side is too small.
     */
    private Bitmap getCurrentBg() {

        Drawable wallpaper = mWallpaperManager.getDrawable();
        Bitmap bm = ((BitmapDrawable) wallpaper).getBitmap();
        if (bm.getWidth() < w || bm.getHeight() < h) {

            // Picks the larger ratio so both sides reach the screen. Example: a 1080x1920 screen
            // and a 1000x1000 wallpaper give 1.92 and 1.08, so f is 1.92 and the bitmap becomes
            // 1920x1920 before the crop to 1080x1920.
            float f = (float) h / bm.getHeight() > (float) w / bm.getWidth() ? (float) h / bm.getHeight() : (float) w / bm.getWidth();
            Log.e(TAG, "放大系数" + Float.toString(f));
            Matrix mMatrix = new Matrix();
            mMatrix.postScale(f, f);
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mMatrix, true);
        }
        // Keeps the top-left w by h; anything past those edges is dropped.
        return Bitmap.createBitmap(bm, 0, 0, w, h);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or one with no data, leaves the current image untouched.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && null != data) {

            Uri selectImage = data.getData();
            // Asks the media provider for the DATA column, the file path, and then decodes that
            // file directly.
            String[] filePathColum = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectImage, filePathColum, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColum[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            mSelectbg = BitmapFactory.decodeFile(picturePath);
            // If decoding failed, mSelectbg is null and resetBackbround changes nothing, yet the
            // slider is still reset.
            resetBackbround();
            // Puts the slider at 0 to match the new unblurred image; setProgress does not call
            // onStopTrackingTouch, so no blur runs.
            resetSeekBar();
        }
    }

    private void resetBackbround() {
        if (mSelectbg != null) {
            int newW = mSelectbg.getWidth();
            int newH = mSelectbg.getHeight();
            // Large enough on both sides, so it crops the top-left w by h directly, with no
            // scaling.
            if (newW >= w && newH >= h) {
                mCurrentBg = Bitmap.createBitmap(mSelectbg, 0, 0, w, h);
                mBackBg = mCurrentBg;
                bg.setImageBitmap(mCurrentBg);
            } else {
                // scale so that both sides cover the screen before cropping
                float f = Math.max((float) h / newH, (float) w / newW);
                Log.e(TAG, "放大系数" + Float.toString(f));
                Matrix mMatrix = new Matrix();
                mMatrix.postScale(f, f);
                // Example: an 800x600 image on a 1080x1920 screen gives f = max(3.2, 1.35) = 3.2,
                // which scales it to 2560x1920 before the crop.
                mCurrentBg = Bitmap.createBitmap(mSelectbg, 0, 0, newW, newH, mMatrix, true);
                mCurrentBg = Bitmap.createBitmap(mCurrentBg, 0, 0, w, h);
                mBackBg = mCurrentBg;
                bg.setImageBitmap(mCurrentBg);
            }
        }
    }

    private void resetSeekBar() {
        seekBar.setProgress(0);
    }

    private void setWallPaper(Context mContext) {
        try {
            // Sets the bitmap currently shown, blurred or not. On IOException a failure toast
            // appears instead.
            mWallpaperManager.setBitmap(mCurrentBg);
            Toast.makeText(mContext, "壁纸设置完成", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "壁纸设置失败", Toast.LENGTH_SHORT).show();
        }
    }

}
