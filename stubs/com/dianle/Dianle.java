// Stand-in for the Dianle offer wall SDK, which no registry serves. It keeps a points balance
// here and answers unpaid: the balance starts at 0, and only a test's own call to
// addPointsForTest raises it. showOffers can show no wall here.
package com.dianle;

import android.content.Context;
import android.util.Log;

public class Dianle {
	private static final String TAG = "Dianle";
	private static Context context;
	private static String appId;
	private static boolean updateOnlyWifi;
	private static long balance = 0;

	public static void initDianleContext(Context c, String id) {
		context = c;
		appId = id;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void showOffers() {
		Log.i(TAG, "offer wall for " + appId + " (wifi only: " + updateOnlyWifi
				+ ") can't be shown here: stand-in");
	}

	public static void getTotalMoney(GetTotalMoneyListener l) {
		l.getTotalMoneySuccessed("积分", balance);
	}

	public static void spendMoney(int amount, SpendMoneyListener l) {
		if (amount > balance) {
			l.spendMoneyFailed("balance " + balance + " is less than " + amount);
			return;
		}
		balance = balance - amount;
		l.spendMoneySuccess(balance);
	}

	/** Only for tests: points earned on the wall. */
	public static void addPointsForTest(long points) {
		balance = balance + points;
	}
}
