/*
 * Keeps one process-wide record of the signed-in player, filled field by field through setters.
 * Error and msg can be written but not read back here, and the tests treat a null token as "no
 * login has come back yet".
 */
package com.nordavia.info;

/**
 * The signed-in player: filled from the login reply, and its integral also from the stored best.
 */
public class LoginInfo {

	/**
	 * Built at class load, so every caller shares these same fields.
	 */
	private static LoginInfo instance = new LoginInfo();

	private String error;
	private String msg;
	private String id;
	private double integral;// 最佳成绩
	private String name;
	private String token;

	public static LoginInfo getInstance() {
		return instance;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getIntegral() {
		return integral;
	}

	public void setIntegral(double integral) {
		this.integral = integral;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
