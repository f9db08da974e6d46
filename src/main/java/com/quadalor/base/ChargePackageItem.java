/*
 * Immutable holder for one recharge package, with all ten fields set once by the constructor.
 * Every field except sort_id stays the raw configuration string, so callers must parse price,
 * limits and flags themselves.
 */
package com.quadalor.base;

/**
 * 充值套餐(来自配置RechargeGoodsInfo或AppConfig.defaultChargePackages)
 */
public class ChargePackageItem {
	public final int sort_id;
	public final String bid;
	public final String goods_id;
	public final String recommend_flag;
	public final String name;
	public final String des;
	public final String price;
	public final String buy_limit;
	public final String goods_type;
	public final String total_flag;

	public ChargePackageItem(int sort_id, String bid, String goods_id, String recommend_flag, String name,
			String des, String price, String buy_limit, String goods_type, String total_flag) {
		this.sort_id = sort_id;
		this.bid = bid;
		this.goods_id = goods_id;
		this.recommend_flag = recommend_flag;
		this.name = name;
		this.des = des;
		this.price = price;
		this.buy_limit = buy_limit;
		this.goods_type = goods_type;
		this.total_flag = total_flag;
	}
}
