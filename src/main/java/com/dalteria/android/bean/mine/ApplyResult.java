package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.BaseResult;
import java.util.List;

/**
 * 报料/提交结果
 */
public class ApplyResult extends BaseResult {
}
