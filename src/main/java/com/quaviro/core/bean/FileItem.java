/*
 * Plain holder for a file's name, path and size, kept in public fields.
 */
package com.quaviro.core.bean;

/**
 * 文件信息：名称、路径和大小（字节）
 */
public class FileItem {

	public String name;
	public String path;
	public long size;

}
