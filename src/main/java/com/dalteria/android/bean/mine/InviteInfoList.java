/*
 * Serializable list of invites, each an InviteInfo with the invited name and the invite time as a
 * string; AppInviteHistory uses it as its Data.
 */
package com.dalteria.android.bean.mine;

import java.util.List;
import java.util.List;
import java.util.List;
import java.io.Serializable;
import java.util.List;

/**
 * 邀请记录
 */
public class InviteInfoList implements Serializable {
    /**
     * A field named List does not clash with the type java.util.List, since Java keeps field and
     * type names apart; the field is null until set.
     */
    private List<InviteInfo> List;

    public static class InviteInfo implements Serializable {
        private String InviteName;
        private String InviteTime;

        public String getInviteName() {
            return InviteName;
        }

        public void setInviteName(String inviteName) {
            this.InviteName = inviteName;
        }

        public String getInviteTime() {
            return InviteTime;
        }

        public void setInviteTime(String inviteTime) {
            this.InviteTime = inviteTime;
        }
    }

    public List<InviteInfo> getList() {
        return List;
    }

    public void setList(List<InviteInfo> list) {
        this.List = list;
    }
}
