/*
 * Shop home response with four lists: ad slides, topics, categories and hot recommendations. Each
 * getter returns the stored list, or a new empty list when the field is null, so callers can call
 * size() or iterate without a null check.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseResult;

import com.dalteria.android.bean.news.Classifys;
import com.dalteria.android.bean.news.HotRecommends;
import com.dalteria.android.bean.news.MerchantSlider;
import com.dalteria.android.bean.news.Subjects;

import java.util.ArrayList;
import java.util.List;

/**
 * 淘城首页 /api/Merchant/Index: 广告(MerchantSlider)、专题(Subjects)、分类(Classifys)、热卖(HotRecommends)。
 * 缺少的列表按空列表返回,调用方直接取 size()。
 */
public class GetServiceResult extends BaseResult {
	private List<MerchantSlider> MerchantSlider;
	private List<Subjects> Subjects;
	private List<Classifys> Classifys;
	private List<HotRecommends> HotRecommends;

	public List<MerchantSlider> getMerchantSlider() {
		// The fallback list is created fresh on each call and never stored, so adding to it does
		// not change this object. Once setMerchantSlider is given a list, the getter returns that
		// same list, and passing null restores the fallback.
		return MerchantSlider != null ? MerchantSlider : new ArrayList<MerchantSlider>();
	}

	public void setMerchantSlider(List<MerchantSlider> merchantSlider) {
		this.MerchantSlider = merchantSlider;
	}

	public List<Subjects> getSubjects() {
		return Subjects != null ? Subjects : new ArrayList<Subjects>();
	}

	public void setSubjects(List<Subjects> subjects) {
		this.Subjects = subjects;
	}

	public List<Classifys> getClassifys() {
		return Classifys != null ? Classifys : new ArrayList<Classifys>();
	}

	public void setClassifys(List<Classifys> classifys) {
		this.Classifys = classifys;
	}

	public List<HotRecommends> getHotRecommends() {
		return HotRecommends != null ? HotRecommends : new ArrayList<HotRecommends>();
	}

	public void setHotRecommends(List<HotRecommends> hotRecommends) {
		this.HotRecommends = hotRecommends;
	}
}
