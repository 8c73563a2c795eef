/*
 * Hosts a ChannelPanel in a full-screen dialog and links the two. The panel's listener and nameOf
 * forward to this class's abstract onDone and nameOf. The panel's close() dismisses the fragment,
 * and the fragment's onDismiss calls panel.finish(). The panel exists only after createPanelDialog
 * runs.
 */
package com.dalteria.android.weiget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;

import java.util.List;

/**
 * 装着 {@link ChannelPanel} 的全屏对话框（{@link ChannelDialogFragment}、{@link ChannelEditDialog} 共用）：
 * 面板关闭时对话框随之关闭，对话框关闭时面板把结果交给 {@link #onDone}。
 *
 * @param <T> 频道条目类型
 */
abstract class ChannelPanelDialog<T> extends DialogFragment {

    /**
     * Set by createPanelDialog. Each call replaces it, so onDismiss finishes only the latest
     * panel.
     */
    ChannelPanel<T> panel;

    /** 条目显示的名称 */
    abstract String nameOf(T item);

    /** 面板关闭：两组、选中的频道名、两组是否变过 */
    abstract void onDone(List<T> mine, List<T> others, String title, boolean changed);

    Dialog createPanelDialog(List<T> mine, List<T> others, int currentPosition) {
        panel = new ChannelPanel<T>(getActivity(), mine, others, currentPosition,
                new ChannelPanel.Listener<T>() {
                    @Override
                    public void onDone(List<T> mine, List<T> others, String title, boolean changed) {
                        ChannelPanelDialog.this.onDone(mine, others, title, changed);
                    }
                }) {
            @Override
            String nameOf(T item) {
                return ChannelPanelDialog.this.nameOf(item);
            }

            // Closing from inside the panel goes through the fragment's dismiss(), so onDismiss
            // below still calls finish().
            @Override
            void close() {
                dismiss();
            }
        };
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel.view(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Still null if the fragment is dismissed before createPanelDialog has run.
        if (panel != null) panel.finish();
    }
}
