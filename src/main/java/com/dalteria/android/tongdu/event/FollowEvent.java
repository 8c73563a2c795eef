package com.dalteria.android.tongdu.event;

/**
 * 订阅号关注状态改变（EventBus 事件）。
 */
public class FollowEvent {

    private final long serviceId;
    private final String name;
    private final boolean follow;

    /**
     * @param serviceId 订阅号编号
     * @param name      订阅号名称，可为空串
     * @param follow    true 已关注，false 已取消关注
     */
    public FollowEvent(long serviceId, String name, boolean follow) {
        this.serviceId = serviceId;
        this.name = name;
        this.follow = follow;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }

    public boolean isFollow() {
        return follow;
    }
}
