/*
 * Helpers for external storage: the storage root, a mount check, recursive size and delete for
 * files under it, and instance methods that report free and total space in MB from StatFs.
 * getFileSize and deleteDir each have a File form that recurses and a String form that resolves
 * the path against the storage root.
 */
package com.quaviro.core.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * sdcard操作工具类
 */
public class SdCardUtil {

	/**
	 * 存储File
	 */
	public static final File ExternalStorage_Directory = Environment.getExternalStorageDirectory();
	
	/**
	 * 存储路径
	 */
	public static final String ExternalStorage_Directory_path = ExternalStorage_Directory.getPath();
	
	/**
	 * 判断是否有sd卡
	 * @return 是否有sd卡
	 */
	public static boolean hasSdCard(){
		String state = android.os.Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		if(state.equals(android.os.Environment.MEDIA_MOUNTED)){
			// the sd card is ready for read and write
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 文件大小
	 * @param file 文件
	 * @return 文件大小
	 */
	public static long getFileSize(File file) {
		long size = 0;
		if (file.isDirectory()) {
			File flist[] = file.listFiles();
			// listFiles returns null for an unreadable directory, which then counts as 0 bytes.
			if (flist == null) {
				return size;
			}
			for (File f : flist) {
				size = size + getFileSize(f);
			}
		} else {
			size = file.length();
		}
		return size;
	}
	
	/**
	 * 文件大小
	 * @param filePath 文件
	 * @return 文件大小
	 */
	public static long getFileSize(String filePath) {
		File file = new File(SdCardUtil.ExternalStorage_Directory, filePath);
		return getFileSize(file);
	}

	/**
	 * 删除指定目录下文件及目录
	 * @param file 文件
	 * @return 是否成功
	 */
	public static boolean deleteDir(File file) {
		boolean flag = true;
		if (file.isDirectory()) {
			String[] children = file.list();
			if (children == null) {
				return false;
			}
			for (int i = 0; i < children.length; i++) {
				File tempFile = new File(file, children[i]);
				boolean b = deleteDir(tempFile);
				// A failed child clears flag, but the loop goes on, so the remaining children are
				// still deleted.
				if ((b == false) && (flag == true)) {
					flag = false;
				}
			}
			// The directory itself is removed only if it is empty afterwards, and the result of
			// its own delete does not change flag.
			children = file.list();
			if(children != null && children.length == 0){
				file.delete();
			}
		} else {
			flag = file.delete();
		}
		return flag;
	}
	
	/**
	 * 删除指定目录下文件及目录
	 * @param filePath 文件路径
	 * @return 是否成功
	 */
	public static boolean deleteDir(String filePath) {
		boolean flag = true;
		File file = new File(SdCardUtil.ExternalStorage_Directory, filePath);
		// Unlike the File overload, a directory here keeps itself and only its contents are
		// deleted; a path that is not a directory goes to deleteDir(File).
		if (file.isDirectory()) {
			String[] children = file.list();
			if (children == null) {
				return false;
			}
			for (int i = 0; i < children.length; i++) {
				File tempFile = new File(file, children[i]);
				boolean b = deleteDir(tempFile);
				if ((b == false) && (flag == true)) {
					flag = false;
				}
			}
		} else {
			flag = deleteDir(file);
		}
		return flag;
	}
	
	/**
	 * 获取SD卡可用空间
	 * @return sd卡空间
	 */
	public long getSDFreeSize() {
		// 取得sd卡文件路径
		StatFs sf = new StatFs(ExternalStorage_Directory_path);
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();
		// 返回SD卡空闲大小
		return freeBlocks * blockSize / 1024 / 1024;// 单位MB
	}
	
	/**
	 * 获取SD卡总空间
	 * @return sd卡总空间
	 */
	public long getSDAllSize() {
		// 取得sd卡文件路径
		StatFs sf = new StatFs(ExternalStorage_Directory_path);
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 获取所有数据块数
		long allBlocks = sf.getBlockCount();
		// 返回SD卡大小
		return allBlocks * blockSize / 1024 / 1024; // 单位MB

	}
	
}
