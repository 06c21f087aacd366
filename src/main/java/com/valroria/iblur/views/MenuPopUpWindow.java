/*
 * Shows a full-width popup menu at the bottom of the anchor's window. A back entry closes it, and
 * a settings entry opens SettingActivity. The constructor inflates the layout and sets its size,
 * focus, outside-touch dismissal and animation. show computes a bottom offset so the popup sits
 * above any area hidden below the visible frame.
 */
package com.valroria.iblur.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valroria.iblur.R;

public class MenuPopUpWindow extends PopupWindow {

    private View view;
    private RelativeLayout btn_back;
    private RelativeLayout btn_setting;
    private RelativeLayout btn_share;

    private String TAG = getClass().getName();

    public MenuPopUpWindow(final Context context){
        this.view =  ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.menu_popwindow, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key events such as Back, and with outside touches
        // enabled a tap outside dismisses it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.menu_pop_anim);
        this.setOutsideTouchable(true);
        // On older Android a PopupWindow needs a non-null background for outside touches to
        // dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btn_back = view.findViewById(R.id.menu_popwindow_back);
        btn_back.setOnClickListener(new RelativeLayout.OnClickListener(){
            @Override
            public void onClick(View v){
                dismiss();
            }
        });

        btn_setting = view.findViewById(R.id.menu_popwindow_setting);
        btn_setting.setOnClickListener(new RelativeLayout.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent i = new Intent();
                // MainActivity passes itself, an Activity, as context, so startActivity needs no
                // new-task flag.
                i.setClass(context, SettingActivity.class);
                context.startActivity(i);
                // Dismissed after starting the activity, so the menu is gone when the user
                // returns.
                dismiss();
            }
        });
    }

    public void show(View parent) {
        Rect r = new Rect();
        parent.getWindowVisibleDisplayFrame(r);
        final int screenHeight = parent.getRootView().getHeight();
        // Height of the window area below the visible frame, such as a keyboard. Example: a root
        // 1920 tall with frame top 0 and bottom 1200 gives 720, which is used as the y offset from
        // the bottom.
        final int heightDifference = screenHeight - r.bottom;
        Log.d(TAG,"Keyboard Size: " + heightDifference);
        // With Gravity.BOTTOM, the y offset moves the popup up from the bottom edge, so it sits
        // just above the hidden area.
        this.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, heightDifference);
    }

    /**
     * Fills its whole canvas with a transparent paint that carries a shadow layer of radius 5 and
     * y offset 5.
     */
    class PopUpView extends View {
        public PopUpView(Context context) {
            super(context);
        }
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Paint paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            paint.setShadowLayer(5, 0, 5, 0xFF0000);
            canvas.drawPaint(paint);
        }
    }
}
