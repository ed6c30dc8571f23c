/*
 * Checks RuleUtils' form rules through the message of the IllegalArgumentException each check
 * throws. One test covers account and password rules; the other covers the phone number, SMS code
 * and identity card rules. Each assert sets a failing input against a passing one.
 */
package com.telmevia.sdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuleUtilsTest {

    /** The message a form would show for the input, or null when it passes. */
    private static String message(Runnable check) {
        // Only IllegalArgumentException is turned into a message. Any other exception escapes and
        // fails the test.
        try {
            check.run();
            return null;
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
    }

    @Test
    public void accountAndPasswordChecks() {
        assertEquals("账号不能为空", message(() -> RuleUtils.checkUsername("")));
        // "ab-12" fails on both its length and its hyphen, while "player_01" passes with letters,
        // digits and an underscore.
        assertEquals("账号为6-20位字母、数字或下划线", message(() -> RuleUtils.checkUsername("ab-12")));
        assertNull(message(() -> RuleUtils.checkUsername("player_01")));
        assertEquals("密码长度为6-20位", message(() -> RuleUtils.checkPwdLength("a1b2")));
        assertEquals("两次输入的密码不一致", message(() -> RuleUtils.checkPwdIsEqual("secret12", "secret13")));
        // Six digits are refused, but one letter among them ("12345a") passes.
        assertEquals("密码不能是纯数字", message(() -> RuleUtils.checkAllNumber("123456")));
        assertNull(message(() -> RuleUtils.checkAllNumber("12345a")));
        assertEquals("密码不能是相同的字符", message(() -> RuleUtils.checkAllSame("aaaaaa")));
        assertNull(message(() -> RuleUtils.checkAllSame("aaaaab")));
    }

    @Test
    public void phoneCodeAndIdCardChecks() {
        // A number starting 128 is refused and one starting 138 passes. For the identity card, 17
        // characters are refused and 18 ending in "X" pass.
        assertEquals("请输入正确的手机号", message(() -> RuleUtils.checkPhoneRegex("12800138000")));
        assertNull(message(() -> RuleUtils.checkPhoneRegex("13800138000")));
        assertEquals("请输入6位验证码", message(() -> RuleUtils.checkSMSCaptchaLength("12345")));
        assertEquals("请输入正确的身份证号", message(() -> RuleUtils.checkUserCardRegex("11010119900101123")));
        assertNull(message(() -> RuleUtils.checkUserCardRegex("11010119900101123X")));
    }
}
