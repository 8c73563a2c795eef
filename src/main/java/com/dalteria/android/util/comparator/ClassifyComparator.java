/*
 * Orders ClassifyInfo by getPosition, ascending. compareLong returns -1, 0 or 1 instead of
 * subtracting, so large gaps between positions cannot overflow an int.
 */
package com.dalteria.android.util.comparator;

import com.dalteria.android.bean.news.ClassifyInfo;

import java.util.Comparator;

/**
 * 栏目排序：按位置升序（启动页按服务器的顺序保存位置，频道编辑保存用户的顺序）
 */
public class ClassifyComparator implements Comparator<ClassifyInfo> {

	@Override
	public int compare(ClassifyInfo lhs, ClassifyInfo rhs) {
		return compareLong(lhs.getPosition(), rhs.getPosition());
	}

	private static int compareLong(long x, long y) {
		return x < y ? -1 : (x == y ? 0 : 1);
	}
}
