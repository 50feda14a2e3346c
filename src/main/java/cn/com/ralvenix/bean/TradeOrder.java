/*
 * One trade record of five text fields: remark, income, expense, time and the balance left after
 * it. None of them is parsed or checked here.
 */
package cn.com.ralvenix.bean;

/**
 * 交易记录; the amounts are kept as text.
 */
public class TradeOrder {

	private String tradeRemark;
	private String tradeIncome;
	private String tradeExpense;
	private String tradeTime;
	/**
	 * The balance after this trade, as text; relating it to tradeIncome or tradeExpense needs all
	 * three parsed first.
	 */
	private String tradeRemainMoney;

	public String getTradeRemark() {
		return tradeRemark;
	}

	public void setTradeRemark(String tradeRemark) {
		this.tradeRemark = tradeRemark;
	}

	public String getTradeIncome() {
		return tradeIncome;
	}

	public void setTradeIncome(String tradeIncome) {
		this.tradeIncome = tradeIncome;
	}

	public String getTradeExpense() {
		return tradeExpense;
	}

	public void setTradeExpense(String tradeExpense) {
		this.tradeExpense = tradeExpense;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getTradeRemainMoney() {
		return tradeRemainMoney;
	}

	public void setTradeRemainMoney(String tradeRemainMoney) {
		this.tradeRemainMoney = tradeRemainMoney;
	}
}
