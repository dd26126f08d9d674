/*
 * An exception carrying a WSExceptionType value that says which stage failed, plus an optional
 * numeric code that stays 0 unless the four-argument constructor sets it.
 */
package com.teltavia.wsnetlibrary.exception;

public class WSExcetption extends Exception {
	int excetpionType = 0;
	int code = 0;

	public WSExcetption(int excetpionType,String msg) {
		super(msg);
		this.excetpionType = excetpionType;
	}

	public WSExcetption(int excetpionType, String msg, Throwable tr) {
		super(msg, tr);
		this.excetpionType = excetpionType;
	}

	public WSExcetption(int excetpionType, Throwable tr) {
		super(tr);
		this.excetpionType = excetpionType;
	}

	public WSExcetption(int excetpionType, Throwable tr,int code) {
		super(tr);
		this.excetpionType = excetpionType;
		this.code = code;
	}

	public int getExcetpionType() {
		return excetpionType;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Plain int constants stored in excetpionType and read back through getExcetpionType.
	 */
	public interface WSExceptionType {

		int NETWORKFAIL = 1;
		int SENDMESSAGEFAIL = 2;
		int SERVICESTOP = 3;
		int WSSNOTOPEN = 4; //初始化为false，异常指当开启请求的时候发现wss打开状态为false	
		int SERVICEFAIL  = 5;
		int LINKOPENFAIL  = 6;
	}
}
