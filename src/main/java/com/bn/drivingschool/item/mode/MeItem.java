/*
 * One row of the profile menu: two int values for the icon and the arrow image, plus the row's
 * text. All are fixed at construction and read through getters.
 */
package com.bn.drivingschool.item.mode;

/**
 * 我的页面列表的一行：图标、箭头和文字
 */
public class MeItem {
	private int icon;
	private int img;
	private String content;

	public MeItem(int icon, int img, String content) {
		super();
		this.icon = icon;
		this.img = img;
		this.content = content;
	}

	public int getIcon() {
		return icon;
	}

	public int getImg() {
		return img;
	}

	public String getContent() {
		return content;
	}
}
