/*
 * Shows a "network unavailable" alert built with CommentDialog.Builder. Its positive button opens
 * the system wireless settings and its negative button just closes. Settings made on this object
 * take effect only at the next build(). build() replaces the held dialog, while show() builds only
 * if no dialog is held yet. dismiss() acts on the held dialog.
 */
package com.dalteria.android.weiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * 无网络提示：“网络不可用，请检查网络设置”，可去系统网络设置。
 * 用法：{@code NetworkDialog.with(context).build().show()}，或设好主题色后直接 {@link #show()}。
 */
public class NetworkDialog {

    private final Context context;
    private String themeColor;
    /**
     * Stored only so the caller can read it back through getPosition; the dialog itself does not
     * use it.
     */
    private int position;
    private boolean cancelable = true;
    private Dialog dialog;

    private NetworkDialog(Context context) {
        this.context = context;
    }

    public static NetworkDialog with(Context context) {
        return new NetworkDialog(context);
    }

    public static NetworkDialog with(Fragment fragment) {
        return new NetworkDialog(fragment.getActivity());
    }

    /** 同 {@link #with(Context)} */
    public static NetworkDialog create(Context context) {
        return with(context);
    }

    /** “去设置”按钮的颜色 */
    public NetworkDialog setThemeColor(String color) {
        themeColor = color;
        return this;
    }

    /** 打开对话框的页面位置（如当前标签序号），随对话框保存 */
    public NetworkDialog setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public NetworkDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Each call makes a new dialog and replaces the stored one. An earlier dialog that is still
     * showing is no longer reached by dismiss().
     */
    public Dialog build() {
        CommentDialog.Builder builder = new CommentDialog.Builder(context)
                .setTitle("网络提示")
                .setMessage("当前网络不可用，请检查网络设置")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK, for example when with() got the application
                        // context.
                        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setCancelable(cancelable);
        dialog = builder.create(context);
        // The tint is applied after the views exist, by searching for the button by its label.
        if (themeColor != null) tintPositive(dialog, themeColor);
        return dialog;
    }

    public void show() {
        // Settings changed after the first build or show are not applied here, because the held
        // dialog is reused.
        if (dialog == null) build();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * A color string Color.parseColor cannot read throws IllegalArgumentException, which leaves
     * the button's default color. If no view has the label, nothing changes.
     */
    private static void tintPositive(Dialog d, String color) {
        try {
            int c = Color.parseColor(color);
            android.view.View root = d.findViewById(android.R.id.content);
            android.widget.TextView positive = findText(root, "去设置");
            if (positive != null) positive.setTextColor(c);
        } catch (IllegalArgumentException ignored) {
            // 颜色写错时保持默认色
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the label;
     * contentEquals compares the text itself, so a styled CharSequence still matches.
     */
    private static android.widget.TextView findText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return (android.widget.TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
