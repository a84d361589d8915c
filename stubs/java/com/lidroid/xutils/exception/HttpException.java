// Stand-in for xUtils 2's HTTP error (com.lidroid.xutils.exception.HttpException): the cause of a
// failed request is kept as the cause.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
