/*
 * Orders ChargePackageItem entries by ascending sort_id, with equal ids comparing as 0; the
 * activity argument is not kept.
 */
package com.quadalor.activity.recharge;

import com.quadalor.base.ChargePackageItem;

import java.util.Comparator;

/**
 * 套餐按sort_id从小到大排列
 */
class PackageSortComparator implements Comparator<ChargePackageItem> {
	PackageSortComparator(KcRechargeSelectPackageActivity activity) {
	}

	@Override
	public int compare(ChargePackageItem a, ChargePackageItem b) {
		return a.sort_id < b.sort_id ? -1 : (a.sort_id == b.sort_id ? 0 : 1);
	}
}
