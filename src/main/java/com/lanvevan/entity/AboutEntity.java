/*
 * Holds one text value that Gson fills from the JSON key smwyjj, which callers then read back.
 */
package com.lanvevan.entity;

import com.google.gson.annotations.SerializedName;

public class AboutEntity {
	@SerializedName("smwyjj")
	private String aboutContent;

	public void setAboutContent(String aboutContent) {
		this.aboutContent = aboutContent;
	}

	public String getAboutContent() {
		return aboutContent;
	}
}
