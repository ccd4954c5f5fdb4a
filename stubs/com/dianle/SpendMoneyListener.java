// Stand-in for the Dianle offer wall SDK, which no registry serves: see Dianle.
package com.dianle;

public interface SpendMoneyListener {
	void spendMoneySuccess(long balance);

	void spendMoneyFailed(String reason);
}
