/*
 * Builds a non-cancelable, untitled dialog that shows a spinning progress bar above a white
 * message line on a transparent window. Each call creates a new dialog and stores it in a static
 * field before returning it, so the caller must show and later dismiss the returned instance
 * itself.
 */
package com.garmevia.SongsAppTemplate.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgressDialogue {
    /**
     * Overwritten on every call, so it only ever refers to the dialog built most recently.
     */
    private static Dialog dialog;

    public static Dialog getProgressDialogue(Context context, String msg) {
        dialog = new Dialog(context);
        // The title feature has to be requested before setContentView below, or Android throws
        // when the feature is requested afterwards.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        ProgressBar progressBar = new ProgressBar(context);

        layout.addView(progressBar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);

        layout.addView(textView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // A transparent window background leaves only the spinner and the white text visible over
        // the screen behind.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back press and outside taps cannot close it, so every path that shows it must call
        // dismiss.
        dialog.setCancelable(false);

        return dialog;
    }
}
