/*
 * Checks IDCard.IDCardValidate. It returns an empty string for a valid 15- or 18-character number;
 * otherwise it returns one message naming the first rule broken: length, digits, birth date, date
 * range, region code or check digit.
 */
package com.hc360.hcmm.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IDCardTest {

	private final IDCard idCard = new IDCard();

	@Test
	public void validNumbersGiveEmptyString() {
		assertEquals("", idCard.IDCardValidate("11010519491231002X"));
		assertEquals("", idCard.IDCardValidate("440300199003071234"));
		assertEquals("", idCard.IDCardValidate("440300900307123"));
	}

	@Test
	public void eachRuleGivesItsReason() {
		// Sixteen digits, so the length rule answers first.
		assertEquals("身份证号码长度应该为15位或18位。", idCard.IDCardValidate("4403001990030712"));
		assertEquals("身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。", idCard.IDCardValidate("44030019900307A234"));
		assertEquals("身份证生日无效。", idCard.IDCardValidate("440300199013071234"));
		// A birth year of 2090 is a real date but lies outside the accepted range.
		assertEquals("身份证生日不在有效范围。", idCard.IDCardValidate("440300209003071234"));
		assertEquals("身份证地区编码错误。", idCard.IDCardValidate("990105194912310023"));
		// This number is the valid 440300199003071234 with only the last digit changed, so only
		// the check digit is wrong.
		assertEquals("身份证无效，不是合法的身份证号码。", idCard.IDCardValidate("440300199003071235"));
	}
}
