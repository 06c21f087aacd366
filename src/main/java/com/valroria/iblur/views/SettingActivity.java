/*
 * Shows the current image save folder and offers an about dialog and a folder picker. It registers
 * with EventBus on create and unregisters on destroy. After PathSelectDialog stores a new path it
 * posts an event, and the handler here rereads the path from UserSetting to refresh the label.
 */
package com.valroria.iblur.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valroria.iblur.R;
import com.valroria.iblur.UserSetting.UserSetting;
import com.valroria.iblur.event.ActivityEvent;
import com.valroria.iblur.plus.alert.SweetAlertDialog;

import de.greenrobot.event.EventBus;

public class SettingActivity extends Activity {

    private String TAG = getClass().getName();

    @ViewInject(R.id.setting_layout_file_select)
    private RelativeLayout btn_select_path;

    @ViewInject(R.id.setting_layout_about)
    private RelativeLayout btn_about;

    @ViewInject(R.id.setting_layout_save_path_text)
    private TextView textView_save_path;

    private UserSetting userSetting;

    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        ViewUtils.inject(this);
        // Registered before the picker can be opened, so the event posted by PathSelectDialog
        // reaches this activity.
        EventBus.getDefault().register(this);
        context = this;
        userSetting = new UserSetting(context);
        // Shows the stored folder, or the default one when none has been saved.
        textView_save_path.setText(userSetting.getImgSavePath());
        btn_about.setOnClickListener(new RelativeLayout.OnClickListener(){
            @Override
            public void onClick(View v){
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
                        sweetAlertDialog.setTitleText("关于");
                        // Describes the two actions of MainActivity's OK button: a tap sets the
                        // wallpaper and a long press saves the image.
                        sweetAlertDialog.setContentText("1,单次点击界面的确定键，就能直接将模糊后的壁纸设为桌面。\n\n2,长按确定键，将作品保留到本地。");
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        sweetAlertDialog.show();
            }
        });

        btn_select_path.setOnClickListener(new RelativeLayout.OnClickListener(){
            @Override
            public void onClick(View v){
                // The dialog stores the path itself; this activity learns of the change only
                // through the event.
                PathSelectDialog pathSelectDialog = new PathSelectDialog(context);
                pathSelectDialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, so the TextView can be
     * updated here. Events for other class names or message types are ignored.
     */
    public void onEventMainThread(ActivityEvent activityEvent) {
        if (activityEvent.getClassName().equals("SettingActivity")) {
            switch (activityEvent.getMessageType()) {

                case 1:
                    textView_save_path.setText(userSetting.getImgSavePath());
                    break;
            }

        }
    }
}
