/*
 * Builds the grid of payment amounts: one MoneyList entry for each value in Config.ARR_MONEY, in
 * that order, plus the amount currently checked. The list-taking constructor takes each configured
 * value's actual pay sum from the first input entry with the same paySum. A configured value with
 * no match keeps an empty actual sum.
 */
package ehoo.jfb.jhf.bean;

import ehoo.jfb.jhf.bean.MoneyListBean.MoneyList;
import ehoo.jfb.jhf.constant.Config;

import java.util.ArrayList;
import java.util.List;

public class MoneyGridBean {
	private List<MoneyList> mMoneyLists = new ArrayList<MoneyList>();
	private String checkedMoney = "";

	public MoneyGridBean() {
		resetData();
	}

	public MoneyGridBean(List<MoneyList> moneyLists) {
		// The field was just initialized to an empty list, so this clear finds nothing to remove.
		if (mMoneyLists != null && mMoneyLists.size() > 0) {
			mMoneyLists.clear();
		}
		String[] arrMoney = Config.ARR_MONEY;
		for (int i = 0; i < arrMoney.length; i++) {
			MoneyList money = MoneyListBean.newMoneyListInstance();
			money.setPaySum(arrMoney[i]);
			// Example: with ARR_MONEY {"10","20"} and input [{paySum "20", actualPaySum "19.8"}]
			// the result is [{"10", ""}, {"20", "19.8"}]. Input entries whose amount is not in
			// ARR_MONEY are dropped, and input state values are not copied.
			for (int j = 0; j < moneyLists.size(); j++) {
				MoneyList item = moneyLists.get(j);
				if (arrMoney[i].equals(item.getPaySum())) {
					money.setActualPaySum(item.getActualPaySum());
					break;
				}
			}
			mMoneyLists.add(money);
		}
		checkedMoney = "";
	}

	public MoneyGridBean(List<MoneyList> moneyLists, String checkedMoney) {
		this(moneyLists);
		// Runs after this(...) has set checkedMoney to empty.
		this.checkedMoney = checkedMoney;
	}

	public String getCheckedMoney() {
		return checkedMoney;
	}

	public List<MoneyList> getMoneyLists() {
		return mMoneyLists;
	}

	/**
	 * Rebuilds the same list object in place with empty actual sums and clears the checked amount,
	 * so anyone holding the list from getMoneyLists sees it change.
	 */
	public void resetData() {
		if (mMoneyLists != null && mMoneyLists.size() > 0) {
			mMoneyLists.clear();
		}
		String[] arrMoney = Config.ARR_MONEY;
		for (int i = 0; i < arrMoney.length; i++) {
			MoneyList money = MoneyListBean.newMoneyListInstance();
			money.setPaySum(arrMoney[i]);
			mMoneyLists.add(money);
		}
		checkedMoney = "";
	}

	public void setCheckedMoney(String checkedMoney) {
		this.checkedMoney = checkedMoney;
	}

	/**
	 * The old list, unless it is the caller's list, is emptied, then the caller's list is kept as is, not copied. The
	 * one-entry-per-ARR_MONEY rule no longer holds after this.
	 */
	public void setMoneyLists(List<MoneyList> moneyLists) {
		if (mMoneyLists != moneyLists) {
			mMoneyLists.clear();
		}
		this.mMoneyLists = moneyLists;
	}

}
