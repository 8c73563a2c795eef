/*
 * Shows a prompt telling a temporary user to log in. The dialog is built on the first show() and
 * then kept, and its confirm button opens the login screen by class name.
 */
package com.dalteria.android.weiget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 临时用户提示：当前是临时账号，这项功能要正式登录后才能用；“去登录”打开登录页。
 */
public class TempUserDialog {

    private static final String LOGIN_ACTIVITY = "com.dalteria.android.activity.login.LoginActivity";

    private final Context context;
    private CommentDialog dialog;

    public TempUserDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds the dialog only once and returns the same instance on later calls, so show, dismiss
     * and isShowing all act on one dialog.
     */
    private CommentDialog dialog() {
        if (dialog == null) {
            dialog = new CommentDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("您当前是临时用户，请登录后再使用此功能")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            Intent intent = new Intent();
                            intent.setClassName(context, LOGIN_ACTIVITY);
                            // Starting an activity from a context that is not an Activity needs
                            // the new-task flag, or startActivity throws.
                            if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    })
                    .create(context);
        }
        return dialog;
    }

    public void show() {
        dialog().show();
    }

    /** 同 {@link #show()} */
    public void showDialog() {
        show();
    }

    public void dismiss() {
        // Does nothing if show() was never called, because the dialog has not been created yet.
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
