/*
 * Stores two user settings in a private SharedPreferences file: the time of the last ad click and
 * the folder where images are saved. Each setter writes through one shared editor and commits
 * synchronously. The getters fall back to 0 and to a default folder when a value is unset.
 */
package com.valroria.iblur.UserSetting;

import android.content.Context;
import android.content.SharedPreferences;

import com.valroria.iblur.comment.TypeDefine;

public class UserSetting {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public UserSetting(Context context){
        sharedPreferences = context.getSharedPreferences(TypeDefine.PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setClickTime(long time){
        editor.putLong(TypeDefine.CLICK_TIME,time);
        editor.commit();
    }
    public long getClickTime(){
        return sharedPreferences.getLong(TypeDefine.CLICK_TIME,0);
    }

    public void setImgSavePath(String path){
        editor.putString(TypeDefine.SAVE_PATH,path);
        editor.commit();
    }
    public String getImgSavePath(){
        return sharedPreferences.getString(TypeDefine.SAVE_PATH, TypeDefine.DEFAULT_SAVE_PATH);
    }

}
