/*
 * One label and value pair for the profile details list, set in the constructor and read back
 * through its two getters.
 */
package com.bn.drivingschool.item.mode;

/**
 * 个人资料的一行：名称和内容
 */
public class UserDetailInfoItem {
	private String text;
	private String content;

	public UserDetailInfoItem(String text, String content) {
		super();
		this.text = text;
		this.content = content;
	}

	public String getText() {
		return text;
	}

	public String getContent() {
		return content;
	}
}
