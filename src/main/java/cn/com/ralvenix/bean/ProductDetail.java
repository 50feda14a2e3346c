/*
 * Holds product loan details, mostly as text fields, and offers three parsers over the same kind
 * of JSON text. parse fills one object from the loan, vendor and bill blocks. parseSchedules makes
 * one object per "schedules" element, carrying only due date, due principal and paid. parseImg
 * makes one object per bill file entry, carrying only imgId. Each parser prints its errors and
 * returns what it has built.
 */
package cn.com.ralvenix.bean;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serves three row shapes: a full detail, a repayment row and an image row. Fields a
 * shape does not use stay null.
 */
public class ProductDetail extends Entity {
	/**
	 * Set from the loan's content field by parse.
	 */
	public String Content;
	public String foundPurpose;
	/**
	 * DueDate, DueNun and Paid are filled only by parseSchedules, and DueNun comes from
	 * due_principal.
	 */
	public String DueDate;
	public String DueNun;
	public String Paid;
	/**
	 * A primitive int, so it reads 0 until parse sets it from the loan id.
	 */
	public int ProductId;
	public String deliveryDate;
	/**
	 * Set only by parseImg, with one bill file entry per object.
	 */
	public String imgId;

	public int getProductId() {
		return ProductId;
	}

	public void setProductId(int productId) {
		ProductId = productId;
	}

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getFoundPurpose() {
		return foundPurpose;
	}

	public void setFoundPurpose(String foundPurpose) {
		this.foundPurpose = foundPurpose;
	}

	public String getDueDate() {
		return DueDate;
	}

	public void setDueDate(String dueDate) {
		DueDate = dueDate;
	}

	public String getDueNun() {
		return DueNun;
	}

	public void setDueNun(String dueNun) {
		DueNun = dueNun;
	}

	public String getPaid() {
		return Paid;
	}

	public void setPaid(String paid) {
		Paid = paid;
	}

	/**
	 * Description is filled from the vendor block, while PayerCompany and PayeeCompany come from
	 * the bill block.
	 */
	public String Description;
	public String PayerCompany;
	public String PayeeCompany;

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getPayerCompany() {
		return PayerCompany;
	}

	public void setPayerCompany(String payerCompany) {
		PayerCompany = payerCompany;
	}

	public String getPayeeCompany() {
		return PayeeCompany;
	}

	public void setPayeeCompany(String payeeCompany) {
		PayeeCompany = payeeCompany;
	}

	/**
	 * CastNumber comes from the loan's quantity and AlreadyCastNumber from raise_quantity, both
	 * kept as text.
	 */
	public String CastNumber;
	public String YearRate;
	public String Days;
	public String TypeName;
	public String CreditRank;
	public String ProductCompanyName; // 供应商名称
	public String BondSale;
	public String BondPayment;
	public String RepaymentMethod;
	public String InterestMethod;
	public String InvestmentUnitPrice;
	public String AlreadyCastNumber;
	public String Borrower;
	public String InvestmentRecord;
	public boolean alreadyPaied;

	public String getCastNumber() {
		return CastNumber;
	}

	public void setCastNumber(String castNumber) {
		CastNumber = castNumber;
	}

	public String getYearRate() {
		return YearRate;
	}

	public void setYearRate(String yearRate) {
		YearRate = yearRate;
	}

	public String getDays() {
		return Days;
	}

	public void setDays(String days) {
		Days = days;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getCreditRank() {
		return CreditRank;
	}

	public void setCreditRank(String creditRank) {
		CreditRank = creditRank;
	}

	public String getProductCompanyName() {
		return ProductCompanyName;
	}

	public void setProductCompanyName(String productCompanyName) {
		ProductCompanyName = productCompanyName;
	}

	public String getBondSale() {
		return BondSale;
	}

	public void setBondSale(String bondSale) {
		BondSale = bondSale;
	}

	public String getBondPayment() {
		return BondPayment;
	}

	public void setBondPayment(String bondPayment) {
		BondPayment = bondPayment;
	}

	public String getRepaymentMethod() {
		return RepaymentMethod;
	}

	public void setRepaymentMethod(String repaymentMethod) {
		RepaymentMethod = repaymentMethod;
	}

	public String getInterestMethod() {
		return InterestMethod;
	}

	public void setInterestMethod(String interestMethod) {
		InterestMethod = interestMethod;
	}

	public String getInvestmentUnitPrice() {
		return InvestmentUnitPrice;
	}

	public void setInvestmentUnitPrice(String investmentUnitPrice) {
		InvestmentUnitPrice = investmentUnitPrice;
	}

	public String getAlreadyCastNumber() {
		return AlreadyCastNumber;
	}

	public void setAlreadyCastNumber(String alreadyCastNumber) {
		AlreadyCastNumber = alreadyCastNumber;
	}

	public String getBorrower() {
		return Borrower;
	}

	public void setBorrower(String borrower) {
		Borrower = borrower;
	}

	public String getInvestmentRecord() {
		return InvestmentRecord;
	}

	public void setInvestmentRecord(String investmentRecord) {
		InvestmentRecord = investmentRecord;
	}

	/**
	 * Builds one detail object from the loan, vendor and bill blocks and catches only
	 * JSONException. The annotation silences an Android lint check and does not change runtime
	 * behaviour.
	 */
	@SuppressLint("NewApi")
	public static ProductDetail parse(String jsonString) {
		ProductDetail productDetail = new ProductDetail();
		try {
			JSONObject obj = new JSONObject(jsonString);
			// Blocks are read in order: loan, then vendor, then bill. For example, a missing
			// vendor block stops the parse there and leaves every vendor and bill field null.
			JSONObject productLoan = obj.getJSONObject("loan");
			productDetail.setProductId(productLoan.getInt("id"));
			productDetail
					.setDeliveryDate(productLoan.getString("delivery_date"));
			productDetail.setCastNumber(productLoan.getString("quantity"));
			productDetail.setYearRate(productLoan.getString("yield_rate"));
			productDetail.setDays(productLoan.getString("days"));
			productDetail.setAlreadyCastNumber(productLoan
					.getString("raise_quantity"));
			productDetail
					.setInvestmentUnitPrice(productLoan.getString("price"));
			productDetail.setContent(productLoan.getString("content"));
			JSONObject productVendor = obj.getJSONObject("vendor");
			productDetail.setProductCompanyName(productVendor.getString("name"));
			JSONObject productBill = obj.getJSONObject("bill");
			// payer and payee fill BondSale and BondPayment, while payerCompany and payeeCompany
			// fill their own fields.
			productDetail.setBondSale(productBill.getString("payer"));
			productDetail.setBondPayment(productBill.getString("payee"));
			productDetail.setPayerCompany(productBill.getString("payerCompany"));
			productDetail.setPayeeCompany(productBill.getString("payeeCompany"));
			// Description comes from the vendor block but is set after the bill fields, so an
			// error in the bill block also leaves it null.
			productDetail.setDescription(productVendor
					.getString("description"));
			productDetail.setFoundPurpose(productBill.getString("purpose"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return productDetail;
	}

	/**
	 * Catches any Exception, not only JSON errors. The list holds the rows built up to the first
	 * failure and is never null.
	 */
	public static List<ProductDetail> parseSchedules(String jsonString) {
		List<ProductDetail> ProductDetailLists = new ArrayList<ProductDetail>();
		try {
			JSONObject obj = new JSONObject(jsonString);
			JSONArray ary = obj.getJSONArray("schedules");
			// Each element becomes its own ProductDetail, so an empty array gives an empty list.
			for (int i = 0; i < ary.length(); i++) {
				ProductDetail productDetail = new ProductDetail();
				JSONObject productSchedules = ary.getJSONObject(i);
				productDetail.setDueDate(productSchedules.getString("due_date"));
				productDetail.setDueNun(productSchedules
						.getString("due_principal"));
				productDetail.setPaid(productSchedules.getString("paid"));
				ProductDetailLists.add(productDetail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ProductDetailLists;
	}
	/**
	 * Reads bill.billFile as an array. Each element becomes the imgId of a new ProductDetail whose
	 * other fields stay empty.
	 */
	public static List<ProductDetail> parseImg(String jsonString) {
		List<ProductDetail> billImgs = new ArrayList<ProductDetail>();
		try {
			JSONObject obj = new JSONObject(jsonString);
			JSONObject productBill = obj.getJSONObject("bill");
			JSONArray ary = productBill.getJSONArray("billFile");
			// The list has exactly as many entries as billFile has elements, unless an element
			// fails part way through.
			for (int i = 0; i < ary.length(); i++) {
				ProductDetail productDetail = new ProductDetail();
				productDetail.setImgId(ary.getString(i));
				billImgs.add(productDetail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return billImgs;
	}
}
