/*
 * A generic reply holder with a result code that starts at 1, a text message and a typed payload;
 * toString prints all three.
 */
package com.talvatia.smarthome.base.wss.common.net;

public class ResultData<T> {
	private int resultCode = 1;
	private String message;
	private T data;

	@Override
	public String toString() {
		return "BaseResultData{" + "resultCode=" + resultCode + ", message='" + message + '\'' + ", data=" + data + '}';
	}
}
