/*
 * Shared reply record for a score submission, created at class load and reached through
 * getInstance; msg is stored but not read back here.
 */
package com.nordavia.info;

/**
 * The server's reply to the last score submission.
 */
public class UpdateInfo {

	private static UpdateInfo instance = new UpdateInfo();

	private int error;
	private String msg;
	private int data;// 1 提交成功, 0 无法提交

	public static UpdateInfo getInstance() {
		return instance;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}
}
