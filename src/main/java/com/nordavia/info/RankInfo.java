/*
 * Plain bean for one ranking row with no logic of its own: an entry id, the player's uid and name,
 * and number, the distance the row shows.
 */
package com.nordavia.info;

/**
 * One entry of the ranking list.
 */
public class RankInfo {

	private String id;
	private String uid;
	private String name;
	private double number;// 距离

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getNumber() {
		return number;
	}

	public void setNumber(double number) {
		this.number = number;
	}
}
