/*
 * Data holder for a money list response. It holds MoneyList amount entries plus belongTo,
 * operators, notices, a status, an isInput flag, min and max amounts, payment types and a user id.
 * belongTo, operators, defaultMoney and payTypes start as empty strings. notice, status,
 * publicNotice and the useless fields start as null until set. MoneyGridBean matches MoneyList
 * entries against Config.ARR_MONEY by paySum.
 */
package ehoo.jfb.jhf.bean;

import java.util.ArrayList;
import java.util.List;

public class MoneyListBean {
	private String belongTo = "";
	private String notice;
	private String operators = "";
	/**
	 * An int flag that defaults to 0; the code here gives no meaning to other values.
	 */
	private int isInput = 0;
	private String defaultMoney = "";
	/**
	 * setMoneyLists keeps the caller's list itself, so later changes to that list show here.
	 */
	private List<MoneyList> moneyLists = new ArrayList<MoneyList>();
	private String status;
	private String uselessInfo;
	private String uselessSubmit;
	private int pointOut;
	private String payTypes = "";
	private String publicNotice;
	/**
	 * Both bounds are 0 until set, and nothing in this class relates one to the other.
	 */
	private int minMoney = 0;
	private int maxMoney = 0;
	private int userId = 0;

	public MoneyListBean() {
	}

	/**
	 * Returns a new entry; MoneyGridBean builds every grid entry through this method.
	 */
	public static MoneyList newMoneyListInstance() {
		return new MoneyList();
	}

	public String getBelongTo() {
		return belongTo;
	}

	public String getDefaultMoney() {
		return defaultMoney;
	}

	public int getIsInput() {
		return isInput;
	}

	public int getMaxMoney() {
		return maxMoney;
	}

	public int getMinMoney() {
		return minMoney;
	}

	public List<MoneyList> getMoneyLists() {
		return moneyLists;
	}

	public String getNotice() {
		return notice;
	}

	public String getOperators() {
		return operators;
	}

	public String getPayTypes() {
		return payTypes;
	}

	public int getPointOut() {
		return pointOut;
	}

	public String getPublicNotice() {
		return publicNotice;
	}

	public String getStatus() {
		return status;
	}

	public String getUselessInfo() {
		return uselessInfo;
	}

	public String getUselessSubmit() {
		return uselessSubmit;
	}

	public int getUserId() {
		return userId;
	}

	public void setBelongTo(String belongTo) {
		this.belongTo = belongTo;
	}

	public void setDefaultMoney(String defaultMoney) {
		this.defaultMoney = defaultMoney;
	}

	public void setIsInput(int isInput) {
		this.isInput = isInput;
	}

	public void setMaxMoney(int maxMoney) {
		this.maxMoney = maxMoney;
	}

	public void setMinMoney(int minMoney) {
		this.minMoney = minMoney;
	}

	public void setMoneyLists(List<MoneyList> moneyLists) {
		this.moneyLists = moneyLists;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setOperators(String operators) {
		this.operators = operators;
	}

	public void setPayTypes(String payTypes) {
		this.payTypes = payTypes;
	}

	public void setPointOut(int pointOut) {
		this.pointOut = pointOut;
	}

	public void setPublicNotice(String publicNotice) {
		this.publicNotice = publicNotice;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUselessInfo(String uselessInfo) {
		this.uselessInfo = uselessInfo;
	}

	public void setUselessSubmit(String uselessSubmit) {
		this.uselessSubmit = uselessSubmit;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public static class MoneyList {

		/**
		 * paySum is the key MoneyGridBean compares with each Config.ARR_MONEY value; actualPaySum
		 * is copied from a matching entry and otherwise stays empty.
		 */
		private String paySum = "";
		private String actualPaySum = "";
		/**
		 * New entries start with state 2, including every entry MoneyGridBean builds.
		 */
		private int state = 2;

		public String getActualPaySum() {
			return actualPaySum;
		}

		public String getPaySum() {
			return paySum;
		}

		public int getState() {
			return state;
		}

		public void setActualPaySum(String actualPaySum) {
			this.actualPaySum = actualPaySum;
		}

		public void setPaySum(String paySum) {
			this.paySum = paySum;
		}

		public void setState(int state) {
			this.state = state;
		}

	}
}
