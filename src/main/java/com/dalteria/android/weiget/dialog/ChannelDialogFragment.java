/*
 * Builds the channel panel dialog from two lists kept in the fragment arguments. newInstance
 * stores copies of them, and onCreateDialog reads them back and calls createPanelDialog with the
 * saved position. Unsubscribed channels can arrive before or after that point; they are queued or
 * handed straight to panel. When the panel finishes, onDone passes its result to the listener, and
 * with no listener set the result is dropped.
 */
package com.dalteria.android.weiget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dalteria.android.bean.news.ClassifyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页栏目管理（全屏）：我的栏目 / 推荐栏目，关闭时把两组、选中的栏目名、是否改过告诉监听器。
 */
public class ChannelDialogFragment extends ChannelPanelDialog<ClassifyInfo> {

    private static final String ARG_ADDED = "added";
    private static final String ARG_HIDDEN = "hidden";
    private static final String ARG_POSITION = "position";

    public interface OnChannelChangedListener {
        /**
         * @param addedClassifies  我的栏目（新顺序）
         * @param hiddenClassifies 推荐栏目
         * @param selectedTitle    要切到的栏目名（可能为空）
         * @param changed          两组是否变过
         */
        void onChannelChanged(List<ClassifyInfo> addedClassifies, List<ClassifyInfo> hiddenClassifies,
                              String selectedTitle, boolean changed);
    }

    private OnChannelChangedListener listener;
    /**
     * Holds unsubscribed channels given while panel is still null, until onCreateDialog applies
     * them.
     */
    private List<ClassifyInfo> pendingUnsubscribed;

    public static ChannelDialogFragment newInstance(ArrayList<ClassifyInfo> added, ArrayList<ClassifyInfo> hidden,
                                                    int currentPosition) {
        ChannelDialogFragment f = new ChannelDialogFragment();
        Bundle args = new Bundle();
        // The arguments hold copies, so later changes to the caller's lists do not reach the
        // dialog. Null lists are stored as empty ones.
        args.putSerializable(ARG_ADDED, added == null ? new ArrayList<ClassifyInfo>() : new ArrayList<>(added));
        args.putSerializable(ARG_HIDDEN, hidden == null ? new ArrayList<ClassifyInfo>() : new ArrayList<>(hidden));
        args.putInt(ARG_POSITION, currentPosition);
        f.setArguments(args);
        return f;
    }

    public void setOnChannelChangedListener(OnChannelChangedListener listener) {
        this.listener = listener;
    }

    /** 未订阅的栏目，加到推荐组里 */
    public void setUnsubscribedChannels(List<ClassifyInfo> channels) {
        if (panel != null) panel.addOthers(channels);
        else pendingUnsubscribed = channels == null ? null : new ArrayList<>(channels);
    }

    /** 对话框开着时换成新的两组 */
    public void updateChannels(List<ClassifyInfo> added, List<ClassifyInfo> unsubscribed) {
        // Before the panel exists the update is dropped, unlike setUnsubscribedChannels, which
        // queues its list.
        if (panel == null) return;
        List<ClassifyInfo> others = new ArrayList<>();
        Bundle args = getArguments();
        // The other group is rebuilt from the hidden list given to newInstance, not from the
        // panel's current other group. The fresh unsubscribed channels are then added on top.
        if (args != null && args.getSerializable(ARG_HIDDEN) instanceof List) {
            others.addAll(cast(args.getSerializable(ARG_HIDDEN)));
        }
        panel.replace(added, others);
        panel.addOthers(unsubscribed);
    }

    @SuppressWarnings("unchecked")
    private static List<ClassifyInfo> cast(Object o) {
        return (List<ClassifyInfo>) o;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Missing arguments give empty lists and position 0, since Bundle.getInt defaults to 0.
        List<ClassifyInfo> added = args.getSerializable(ARG_ADDED) instanceof List
                ? cast(args.getSerializable(ARG_ADDED)) : new ArrayList<ClassifyInfo>();
        List<ClassifyInfo> hidden = args.getSerializable(ARG_HIDDEN) instanceof List
                ? cast(args.getSerializable(ARG_HIDDEN)) : new ArrayList<ClassifyInfo>();
        Dialog dialog = createPanelDialog(added, hidden, args.getInt(ARG_POSITION));
        // Applied only after createPanelDialog, so panel is in place. The queue is then cleared so
        // these channels are added once.
        if (pendingUnsubscribed != null) {
            panel.addOthers(pendingUnsubscribed);
            pendingUnsubscribed = null;
        }
        return dialog;
    }

    @Override
    String nameOf(ClassifyInfo item) {
        // A null name is treated as "" rather than passed on.
        return item.getName() == null ? "" : item.getName();
    }

    @Override
    void onDone(List<ClassifyInfo> mine, List<ClassifyInfo> others, String title, boolean changed) {
        if (listener != null) listener.onChannelChanged(mine, others, title, changed);
    }
}
