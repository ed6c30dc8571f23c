/*
 * Server answer with the order string that the pay service takes.
 */
package com.telmevia.sdk.services.bean;

public class AlipayInfoBean extends ServerAnswer<String> {
}
