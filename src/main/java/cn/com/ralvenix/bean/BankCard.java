package cn.com.ralvenix.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡
 */
public class BankCard {
	private String id;
	private String bankName;
	private String bankCardNumber;
	// 是否默认卡
	private String isDefaule;
	// 是否快捷支付卡
	private String isExpress;

	public String getId() {
		return id;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankCardNumber() {
		return bankCardNumber;
	}

	public String getIsDefaule() {
		return isDefaule;
	}

	public String getIsExpress() {
		return isExpress;
	}

	/**
	 * The flags are read with optString, so a JSON null becomes the text "null". A JSON error
	 * stops the loop and returns the cards read so far.
	 */
	public static List<BankCard> parse(String jsonString) {
		List<BankCard> list = new ArrayList<BankCard>();
		try {
			JSONArray ary = new JSONObject(jsonString).getJSONArray("data");
			for (int i = 0; i < ary.length(); i++) {
				JSONObject jo = ary.getJSONObject(i);
				BankCard card = new BankCard();
				card.id = jo.getString("id");
				card.bankName = jo.getString("bankName");
				card.bankCardNumber = jo.getString("bankCardNumber");
				card.isDefaule = jo.optString("isDefaule");
				card.isExpress = jo.optString("isExpress");
				list.add(card);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
