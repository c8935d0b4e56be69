/*
 * Holds two static checks: whether the SIM operator code starts with one of a fixed set of
 * prefixes, and whether a URL is only a bare scheme.
 */
package com.welrodor.business.model.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CheckUtils {
	public static boolean checkOperators(Context context)
	{
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager.getSimOperator();
		boolean result = false;
		// operator返回ISO国家码和手机运营商的MNC（Operator）
		if (operator != null) {
			// All three groups set true, so any listed prefix returns true, while an unlisted or
			// null operator returns false.
			if (operator.startsWith("46000") || operator.startsWith("46002")
					|| operator.startsWith("46007") || operator.startsWith("46020")) {
				// 中国移动
				result = true;
			} else if (operator.startsWith("46001") || operator.startsWith("46006")
					|| operator.startsWith("46009")) {
				// 中国联通
				result = true;
			} else if (operator.startsWith("46003") || operator.startsWith("46005")
					|| operator.startsWith("46011")) {
				// 中国电信
				result = true;
			}
		}
		return result;
	}

	public static boolean isSdk(String url) {
		if (url.equals("http://") || url.equals("https://")) {
			return true;
		}
		return false;
	}
}
