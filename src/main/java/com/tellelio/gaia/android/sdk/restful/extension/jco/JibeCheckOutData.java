package com.tellelio.gaia.android.sdk.restful.extension.jco;

/**
 * Class for additional data of JibeCheckOut api<br>
 * User will need to create this instance and set it 
 * to API request for payment
 *
 */
public class JibeCheckOutData {
	
	/**
	 * Each field name becomes a JSON key when createPayment serializes this object, so renaming a
	 * field changes the request body.
	 */
	private String ci;
	private String iai_itemname;
	/**
	 * Amounts are held as strings, so a price is sent as "100" rather than 100 and is never
	 * checked as a number.
	 */
	private String iai_price;
	private String iai_tax;
	private String iai_currency;
	private String iai_cp_itemid;
	private String iai_dl_market;
	private String iai_carid;

	private String act;
	private String nl;
	private String cl;
	private String fl;
	private String arg;
	private String tap_session;
	private String iai_localelang;
	private String iai_localecountry;
	private String iai_timezone;
	
	/**
	 * token of the item the user bought
	 * @return ci data
	 */
	public String getCi() {
		return ci;
	}

	/**
	 * Set token of the item the user bought
	 * @param ci
	 */
	public void setCi(String ci) {
		this.ci = ci;
	}

	/**
	 * item name that user bought 
	 * @return item name data
	 */
	public String getIai_itemname() {
		return iai_itemname;
	}

	/**
	 * Set item name that user bought <br>
	 * If the item belongs to certain group, group name and item name<br>
	 * must be composed like 'GroupName.ItemName'
	 * @param iai_itemname
	 */
	public void setIai_itemname(String iai_itemname) {
		this.iai_itemname = iai_itemname;
	}

	/** 
	 * price for ci command purchase
	 * @return item price
	 */
	public String getIai_price() {
		return iai_price;
	}

	/**
	 * set price of user bought
	 * @param iai_price
	 */
	public void setIai_price(String iai_price) {
		this.iai_price = iai_price;
	}

	/** 
	 * tax price for ci command purchase
	 * @return tax price  
	 */
	public String getIai_tax() {
		return iai_tax;
	}

	/**
	 * set tax price (set 0 if no tax)<br>
	 * if number of item 2 is bought,<br>
	 * please set "total tax / # of items"<br>
	 * @param iai_tax
	 */
	public void setIai_tax(String iai_tax) {
		// Following the rule above, two items with a total tax of "20" means setting "10".
		this.iai_tax = iai_tax;
	}

	/** 
	 * currency for ci command purchase
	 * @return ci command purchase currency 
	 */
	public String getIai_currency() {
		return iai_currency;
	}

	/**
	 * set currency of the setting price <br>
	 * iai_price and iai_tax
	 * @param iai_currency
	 */
	public void setIai_currency(String iai_currency) {
		this.iai_currency = iai_currency;
	}

	/** 
	 * Partner item ID of ci command purchase
	 * @return ci partner item ID 
	 */
	public String getIai_cp_itemid() {
		return iai_cp_itemid;
	}

	/**
	 * Set item id that user bought like "item_01" <br>
	 * If the item belongs to certain group, group name and item id<br>
	 * must be composed like 'GroupName.ItemName'<br>
	 * This allows finding bought item by Gaia partner API <br>
	 * @param iai_cp_itemid
	 */
	public void setIai_cp_itemid(String iai_cp_itemid) {
		this.iai_cp_itemid = iai_cp_itemid;
	}

	/** 
	 * Google, Amazon, etc
	 * @return dl_market or null 
	 */
	public String getIai_dl_market() {
		return iai_dl_market;
	}

	/**
	 * where application is downloaded from<br>
	 *  (market)
	 *  @param iai_dl_market
	 */
	public void setIai_dl_market(String iai_dl_market) {
		this.iai_dl_market = iai_dl_market;
	}

	/** 
	 * Car ID of ci command purchase
	 * @return ci car ID 
	 */
	public String getIai_carid() {
		return iai_carid;
	}

	/**
	 * CarId of user<br>
	 * please set empty string "" (not null) if not used
	 * @param iai_carid
	 */
	public void setIai_carid(String iai_carid) {
		// Gson drops null fields by default, so "" keeps the iai_carid key in the body while null
		// removes it.
		this.iai_carid = iai_carid;
	}

	/**
	 * event name
	 * @return act
	 */
	public String getAct() {
		return act;
	}

	/**
	 * set event name<br>
	 * if not used, please set "" or "ci"
	 * @param act
	 */
	public void setAct(String act) {
		// "" and "ci" are both stored as given. Null instead leaves act out of the JSON.
		this.act = act;
	}

	/**
	 * switch to disable device locking<br>
	 * "0" for device lock for always <br>
	 * "1" for disable 
	 * @return nl
	 */
	public String getNl() {
		return nl;
	}

	/**
	 * set device locking<br>
	 * if not used, can set empty ("")<br>
	 * @param nl
	 */
	public void setNl(String nl) {
		// No value check is made: anything other than "0", "1" or "" is stored and sent unchanged.
		this.nl = nl;
	}

	/**
	 * switch to disable close button<br>
	 * "0" for enabling close button <br>
	 * "1" for disabling close button
	 * @return cl
	 */
	public String getCl() {
		return cl;
	}

	/**
	 * set closing button<br>
	 * if not used, can set empty ("")<br>
	 * @param cl
	 */
	public void setCl(String cl) {
		// No value check is made here either: any string is sent as given, and null omits cl.
		this.cl = cl;
	}

	/**
	 * switch to send user data
	 * @return fl
	 */
	public String getFl() {
		return fl;
	}

	/**
	 * set switch to send user data
	 * @param fl
	 */
	public void setFl(String fl) {
		this.fl = fl;
	}

	/**
	 * arg parameter
	 * @return arg
	 */
	public String getArg() {
		return arg;
	}

	/**
	 * set arg parameter<br>
	 * if not used, can set empty ("")<br>
	 * @param arg
	 */
	public void setArg(String arg) {
		this.arg = arg;
	}

	/**
	 * session ID
	 * 
	 * @return tap_session
	 */
	public String getTap_session() {
		return tap_session;
	}

	/**
	 * set session ID<br>
	 * if not used, please set ""<br>
	 * 
	 * @param tap_session
	 */
	public void setTap_session(String tap_session) {
		this.tap_session = tap_session;
	}

	/**
	 * Like the fields above, these three are sent under their own names and left out of the body
	 * when null.
	 */
	public String getIai_localelang() {
		return iai_localelang;
	}

	public void setIai_localelang(String iai_localelang) {
		this.iai_localelang = iai_localelang;
	}

	public String getIai_localecountry() {
		return iai_localecountry;
	}

	public void setIai_localecountry(String iai_localecountry) {
		this.iai_localecountry = iai_localecountry;
	}

	public String getIai_timezone() {
		return iai_timezone;
	}

	public void setIai_timezone(String iai_timezone) {
		this.iai_timezone = iai_timezone;
	}

}
