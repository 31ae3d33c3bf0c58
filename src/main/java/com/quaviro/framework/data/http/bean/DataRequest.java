/*
 * Base request that holds the URL, the dialog description, the upload flag and the file paths.
 * Each getter is marked JsonIgnore, so none of these reach the serialized body, and the annotated
 * fields of subclasses form the message.
 */
package com.quaviro.framework.data.http.bean;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 请求对象基类：请求地址、描述（等待对话框的文字）和上传的文件，都不写入请求报文。
 */
public class DataRequest implements Cloneable {

	private String url;
	private String description;
	private boolean upload;
	private List<String> filePathList = new ArrayList<String>();

	/**
	 * Shallow copy: the clone shares the file list.
	 */
	@Override
	public DataRequest clone() throws CloneNotSupportedException {
		// Because of this, addFile on either the original or the clone shows up in both.
		return (DataRequest) super.clone();
	}

	@JsonIgnore
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@JsonIgnore
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@JsonIgnore
	public boolean isUpload() {
		return upload;
	}

	public void setUpload(boolean upload) {
		this.upload = upload;
	}

	@JsonIgnore
	public List<String> getFilePathList() {
		return filePathList;
	}

	/**
	 * Duplicates and nulls are kept as given.
	 */
	public void addFile(String filePath) {
		filePathList.add(filePath);
	}

}
