// Stand-in for the Dianle offer wall SDK, which no registry serves: see Dianle.
package com.dianle;

public interface GetTotalMoneyListener {
	void getTotalMoneySuccessed(String currency, long balance);

	void getTotalMoneyFailed(String reason);
}
