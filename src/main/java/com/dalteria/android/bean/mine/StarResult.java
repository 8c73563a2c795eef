package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.BaseResult;
import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;

/**
 * 评分结果
 */
public class StarResult extends BaseResult {
}
