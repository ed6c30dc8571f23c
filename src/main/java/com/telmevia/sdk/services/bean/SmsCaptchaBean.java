/*
 * Server answer of the SMS, register checks, real name and ptb pay: a code, a message and, for real
 * name, the verified user.
 */
package com.telmevia.sdk.services.bean;

public class SmsCaptchaBean extends ServerAnswer<UserInfo> {
}
