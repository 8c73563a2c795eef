package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.BaseResult;
import java.util.List;

/**
 * 互动提交结果
 */
public class WantInteractionBean extends BaseResult {
}
