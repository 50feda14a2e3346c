/*
 * Holds the types a claims answer is read into: each ListObject pairs a SumObject of quantities
 * with a LoanObject, and every value, from quantity to rate to date, stays text, so any arithmetic
 * needs parsing first. ClaimResponse and DataObject carry no fields here; they only nest the
 * types.
 */
package cn.com.ralvenix.bean;

public class ClaimResponse {

	public static class DataObject {

		/**
		 * One holding: its totals and its loan.
		 */
		public static class ListObject {

			private SumObject sum;
			private LoanObject loan;

			public SumObject getSum() {
				return sum;
			}

			public void setSum(SumObject sum) {
				this.sum = sum;
			}

			public LoanObject getLoan() {
				return loan;
			}

			public void setLoan(LoanObject loan) {
				this.loan = loan;
			}
		}
	}

	/**
	 * Unpaid and paid quantity of a holding, as text.
	 */
	public static class SumObject {

		private String quantityUnpay;
		private String quantityPaid;

		public String getQuantityUnpay() {
			return quantityUnpay;
		}

		public void setQuantityUnpay(String quantityUnpay) {
			this.quantityUnpay = quantityUnpay;
		}

		public String getQuantityPaid() {
			return quantityPaid;
		}

		public void setQuantityPaid(String quantityPaid) {
			this.quantityPaid = quantityPaid;
		}
	}

	/**
	 * The loan behind a holding. Its id stays a String, unlike the int id of
	 * NoticeCenterResponse.NoticeCenter, and yield_rate, periods and delivery_date are kept
	 * unparsed, in the answer's own underscore spelling.
	 */
	public static class LoanObject {

		private String id;
		private String subject;
		private String yield_rate;
		private String periods;
		private String delivery_date;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getYield_rate() {
			return yield_rate;
		}

		public void setYield_rate(String yield_rate) {
			this.yield_rate = yield_rate;
		}

		public String getPeriods() {
			return periods;
		}

		public void setPeriods(String periods) {
			this.periods = periods;
		}

		public String getDelivery_date() {
			return delivery_date;
		}

		public void setDelivery_date(String delivery_date) {
			this.delivery_date = delivery_date;
		}
	}
}
