/*
 * Serializable channel entry holding an int id, a name, an int ordering key and an int selected
 * flag.
 */
package com.dalteria.android.bean.news;

import java.io.Serializable;

/**
 * 频道条目（id、名称、排序、是否选中）。
 */
public class ChannelItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Id;
    private String Name;
    private int OrderId;
    /**
     * An int, not a boolean; a new object starts at 0, and nothing here limits it to 0 or 1.
     */
    private int Selected;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        this.OrderId = orderId;
    }

    public int getSelected() {
        return Selected;
    }

    public void setSelected(int selected) {
        this.Selected = selected;
    }
}
