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
 * 我的评论数等
 */
public class MymentResult extends BaseResult {
}
