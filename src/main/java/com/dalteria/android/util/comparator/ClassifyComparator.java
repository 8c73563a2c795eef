package com.dalteria.android.util.comparator;

import com.dalteria.android.bean.news.ClassifyInfo;

import java.util.Comparator;

/**
 * 栏目排序：按排序号升序，排序号相同按位置升序
 */
public class ClassifyComparator implements Comparator<ClassifyInfo> {

	@Override
	public int compare(ClassifyInfo lhs, ClassifyInfo rhs) {
		int bySort = compareLong(lhs.getSortIndex(), rhs.getSortIndex());
		if (bySort != 0) {
			return bySort;
		}
		return compareLong(lhs.getPosition(), rhs.getPosition());
	}

	private static int compareLong(long x, long y) {
		return x < y ? -1 : (x == y ? 0 : 1);
	}
}
