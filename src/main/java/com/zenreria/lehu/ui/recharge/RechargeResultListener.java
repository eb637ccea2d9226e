/*
 * Single-method callback through which a SupperFreeBean result is delivered.
 */
package com.zenreria.lehu.ui.recharge;

import com.zenreria.lehu.bean.SupperFreeBean;

public interface RechargeResultListener {
	
	void onResult(SupperFreeBean bean);
	
}
