/*
 * Shows a titled message with one confirm button in a custom layout. The setters only store the
 * texts, and onCreate alone copies them into the views. They must therefore be set before the
 * dialog is first shown; later calls leave the shown texts unchanged.
 */
package com.valroria.iblur.plus.alert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valroria.iblur.R;

/**
 * Alert with a title, a text and a confirm button. Without a confirm listener the button only
 * closes the dialog.
 */
public class SweetAlertDialog extends Dialog {

    private String titleText;
    private String contentText;
    private OnSweetClickListener confirmClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sweet_alert_dialog);
        ((TextView) findViewById(R.id.sweet_alert_title)).setText(titleText);
        ((TextView) findViewById(R.id.sweet_alert_content)).setText(contentText);
        findViewById(R.id.sweet_alert_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null) {
                    // The listener is handed the dialog and must dismiss it itself; with a
                    // listener set, the click no longer closes it.
                    confirmClickListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setTitleText(String text) {
        titleText = text;
    }

    public void setContentText(String text) {
        contentText = text;
    }

    public void setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
    }
}
