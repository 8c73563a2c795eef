/*
 * Plain serializable pair of a channel id and a name.
 */
package com.dalteria.android.bean.news;

import java.io.Serializable;

/**
 * 栏目编辑对话框中的一个频道。
 */
public class Channel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is a String, unlike the int Id in ChannelItem, so compare it with equals and convert
     * it when moving between the two.
     */
    private String ChannelId;
    private String ChannelName;

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        this.ChannelId = channelId;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        this.ChannelName = channelName;
    }
}
