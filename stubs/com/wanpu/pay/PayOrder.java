/*
 * Stand-in for the Wanpu billing SDK's order (not served by any registry): an order names itself
 * through createOrderId.
 */
package com.wanpu.pay;

public class PayOrder{
	public String createOrderId(){
		return String.valueOf(System.currentTimeMillis());
	}
}
