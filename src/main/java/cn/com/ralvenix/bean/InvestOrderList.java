/*
 * Filled by InvestOrder.parse with one page of records and the total page count reported by the
 * server.
 */
package cn.com.ralvenix.bean;

import java.util.List;

/**
 * 投资订单列表
 */
public class InvestOrderList {
	/**
	 * 投资记录分页
	 */
	public int totalPage;
	public List<InvestOrder> listInvestOrder;
}
