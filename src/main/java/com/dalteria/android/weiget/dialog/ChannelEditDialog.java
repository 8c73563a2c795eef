package com.dalteria.android.weiget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dalteria.android.bean.news.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻频道编辑（全屏）：我的频道 / 推荐频道，关闭时把两组、选中的频道名、是否改过告诉监听器。
 */
public class ChannelEditDialog extends ChannelPanelDialog<Channel> {

    private static final String ARG_MINE = "mine";
    private static final String ARG_OTHERS = "others";
    private static final String ARG_POSITION = "position";

    /**
     * 编辑结果回调。调用处用过两个名字，覆写其中一个即可：
     * 参数为我的频道、推荐频道、要切到的频道名、两组是否变过。
     */
    public abstract static class ChannelEditListener {
        public void onChannelsEdited(List<Channel> userChannels, List<Channel> otherChannels, String selected,
                                     boolean changed) {
            onChannelsChanged(userChannels, otherChannels, selected, changed);
        }

        public void onChannelsChanged(List<Channel> userChannels, List<Channel> otherChannels, String selected,
                                      boolean changed) {
        }
    }

    private ChannelEditListener listener;

    public static ChannelEditDialog newInstance(List<Channel> mine, List<Channel> others, int currentPosition) {
        ChannelEditDialog f = new ChannelEditDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MINE, mine == null ? new ArrayList<Channel>() : new ArrayList<>(mine));
        args.putSerializable(ARG_OTHERS, others == null ? new ArrayList<Channel>() : new ArrayList<>(others));
        args.putInt(ARG_POSITION, currentPosition);
        f.setArguments(args);
        return f;
    }

    public void setChannelEditListener(ChannelEditListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    private static List<Channel> cast(Object o) {
        return o instanceof List ? (List<Channel>) o : new ArrayList<Channel>();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        return createPanelDialog(cast(args.getSerializable(ARG_MINE)), cast(args.getSerializable(ARG_OTHERS)),
                args.getInt(ARG_POSITION));
    }

    @Override
    String nameOf(Channel item) {
        return item.getChannelName() == null ? "" : item.getChannelName();
    }

    @Override
    void onDone(List<Channel> mine, List<Channel> others, String title, boolean changed) {
        if (listener != null) listener.onChannelsEdited(mine, others, title, changed);
    }
}
