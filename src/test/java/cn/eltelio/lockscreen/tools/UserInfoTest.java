/*
 * Checks UserInfo.formatMoney against fixed amounts and against a multiplier read from the static
 * MyApplication.userInfo.
 */
package cn.eltelio.lockscreen.tools;

import static org.junit.Assert.assertEquals;

import kf156.application.MyApplication;

import org.junit.After;
import org.junit.Test;

/**
 * Points are shown short: 万 from ten thousand, 亿 from a hundred million, two decimals cut.
 */
public class UserInfoTest {

	/**
	 * userInfo is static and shared, so it is reset to keep one test's multiplier out of the next.
	 */
	@After
	public void clearUser() {
		MyApplication.userInfo = null;
	}

	@Test
	public void formatsTenThousandsAndHundredMillions() {
		assertEquals("9999", UserInfo.formatMoney(9999));
		assertEquals("12万", UserInfo.formatMoney(120000));
		assertEquals("12.5万", UserInfo.formatMoney(125000));
		assertEquals("12.34万", UserInfo.formatMoney(123456));
		assertEquals("1.23亿", UserInfo.formatMoney(123000000));
		assertEquals("2亿", UserInfo.formatMoney(200000000));
		// The false argument turns off the short form.
		assertEquals("123456", UserInfo.formatMoney(123456, false));
	}

	@Test
	public void scalesByTheUsersMultiplier() {
		MyApplication.userInfo = new UserInfo();
		MyApplication.userInfo.batchMultiplier = 100;
		// The multiplier applies before shortening: 150 × 100 = 15000, shown as 1.5 of 万.
		assertEquals("1.5万", UserInfo.formatMoney(150));
	}
}
