package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.BaseDataResult;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;

/**
 * 邀请记录
 */
public class AppInviteHistory extends BaseDataResult<InviteInfoList> {
}
