/*
 * Lets the user browse directories, starting at the filesystem root, and store the chosen one as
 * the image save path. openCurDir lists one level as maps holding a name and a path. Tapping an
 * entry makes its path current and rebuilds the list. OK saves curentPath through UserSetting, or
 * the root if nothing was tapped. It then posts an ActivityEvent that SettingActivity uses to
 * refresh its label.
 */
package com.valroria.iblur.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valroria.iblur.R;
import com.valroria.iblur.UserSetting.UserSetting;
import com.valroria.iblur.event.ActivityEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PathSelectDialog extends Dialog {

    private List<Map<String, Object>> pathList;
    private Context context;
    private ListView listView;
    private TextView curPathText;
    private String root= "/";
    private RelativeLayout btn_ok;
    /**
     * Null until the first tap; after that it holds the path of the last tapped entry, including
     * the parent-directory entry.
     */
    private String curentPath;

    private String TAG = getClass().getName();

    public PathSelectDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.path_selector_layout);

        this.curPathText = findViewById(R.id.path_selector_layout_curPath_text);
        this.listView = findViewById(R.id.path_selector_layout_list);
        this.pathList = openCurDir(root);
        curPathText.setText("当前路径 : "+root);
        // Binds each map's name value to the item's text view; the path value stays hidden and is
        // read back on tap.
        SimpleAdapter adapter = new SimpleAdapter(context, pathList, R.layout.path_selector_item,
                new String[]{"name"}, new int[]{R.id.path_selector_item_text});
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, since both are
                // replaced together below.
                curentPath = (String) pathList.get(position).get("path");
                pathList = openCurDir(curentPath);
                SimpleAdapter adapter = new SimpleAdapter(context, pathList, R.layout.path_selector_item,
                        new String[]{"name"}, new int[]{R.id.path_selector_item_text});
                listView.setAdapter(adapter);
                curPathText.setText("当前路径 : "+curentPath);
            }
        });

        btn_ok = findViewById(R.id.path_selector_layout_ok);
        btn_ok.setOnClickListener(new RelativeLayout.OnClickListener(){
            @Override
            public void onClick(View v){
                UserSetting userSetting = new UserSetting(context);
                if(curentPath == null){
                    curentPath = root;
                }
                userSetting.setImgSavePath(curentPath);
                Log.i(TAG,"保存路径设置成功,路径 : "+curentPath);
                ActivityEvent activityEvent = new ActivityEvent();
                // SettingActivity acts only on this class name with message type 1, which rereads
                // the save path.
                activityEvent.setClassName("SettingActivity");
                activityEvent.setMessageType(1);
                EventBus.getDefault().post(activityEvent);
                dismiss();
            }
        });


    }

    /**
     * Example: /sdcard/DCIM yields a first entry pointing to /sdcard, then one entry per
     * subdirectory, each shown by its full path; plain files are skipped.
     */
    private List openCurDir(String curPath) {
        File f = new File(curPath);
        File[] files = f.listFiles();
        List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
        // The root gets no parent entry, and the test is on the exact string "/".
        if (!curPath.equals("/")) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("name", "返回上一级目录");
            map1.put("path", f.getParent());
            listItem.add(map1);
        }
        // listFiles returns null for unreadable paths or non-directories, which leaves only the
        // parent entry.
        if (files != null) {
            // Order follows listFiles, which guarantees none.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("name", files[i].getPath());
                    map.put("path", files[i].getPath());
                    listItem.add(map);
                }
            }
        }
        return listItem;
    }

}
