package com.dalteria.android.bean.volunteer;

import java.util.ArrayList;

/** 文章分类接口直接返回的数组：志愿活动的分类 */
public class TypeList extends ArrayList<VolunteerType> {
}
