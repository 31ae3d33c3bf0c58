/*
 * File helpers for external storage and downloads. Most methods take a path relative to
 * SdCardUtil.ExternalStorage_Directory, create missing directories before writing, and read or
 * write a whole file in one call. getFileSize and getFileType only format sizes and classify
 * names. download fetches a backend URL into a File and removes the file when the download fails.
 */
package com.quaviro.core.util;

import com.lanvevan.config.Global;
import com.lanvevan.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 文件操作工具
 */
public class FileUtil {
	
	/**
	 * 文档类型
	 */
	public static final String FILE_TYPE_DOC = "doc";
	
	/**
	 * jpg
	 */
	public static final String FILE_TYPE_JPG = "jpg";
	
	/**
	 * xls
	 */
	public static final String FILE_TYPE_XLS = "xls";
	
	/**
	 * rar
	 */
	public static final String FILE_TYPE_RAR = "rar";
	
	/**
	 * gif
	 */
	public static final String FILE_TYPE_GIF = "gif";
	
	/**
	 * 创建文件
	 * @param dirPath 目录路径
	 * @param fileName 文件名
	 */
	public static File createFile(String dirPath, String fileName){
		// Only the directory is created; the returned File is not created on disk, and a failed
		// mkdirs is not reported.
		File dir = new File(SdCardUtil.ExternalStorage_Directory, dirPath);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return new File(dir, fileName);
	}
	
	/**
	 * 创建目录
	 * @param dirPath 路径
	 * @return File 文件
	 */
	public static File createDir(String dirPath){
		File dir = new File(SdCardUtil.ExternalStorage_Directory, dirPath);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return dir;
	}
	
	/**
	 * 创建目录
	 * @param dirPath 目录路径
	 * @return 目录是否存在或创建成功
	 */
	public static boolean createDirs(String dirPath){
		// Returns true when the path already exists, even if it is a plain file rather than a
		// directory.
		File dir = new File(SdCardUtil.ExternalStorage_Directory, dirPath);
		if(!dir.exists()){
			return dir.mkdirs();
		}
		return true;
	}
	
	/**
	 * 保存文件
	 * @param dirPath 目录路径
	 * @param fileName 文件名
	 * @param fileContent 文件内容
	 */
	public static void saveFile(String dirPath, String fileName, String fileContent) throws IOException{
		File dir = new File(SdCardUtil.ExternalStorage_Directory, dirPath);
		if(!dir.exists()){
			dir.mkdirs();
		}
		// FileWriter uses the platform default charset and overwrites an existing file; the
		// finally block closes it even when the write fails.
		FileWriter fw = new FileWriter(new File(dir, fileName));
		try {
			fw.write(fileContent);
		} finally {
			if(fw != null){
				fw.close();
			}
		}
	}
	
	/**
	 * 获取文件内容
	 * @param uriPath 文件路径
	 * @return 文件内容
	 */
	public static String getFileContent(String uriPath) throws FileNotFoundException,
			IOException {
		// A missing path or a directory gives null rather than an exception.
		if (!isExistFile(uriPath)) {
			return null;
		}
		FileInputStream fis = null;
		try {
			String result = null;
			fis = new FileInputStream(new File(SdCardUtil.ExternalStorage_Directory, uriPath));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len = 0;
			while ((len = fis.read(buff, 0, buff.length)) > 0) {
				baos.write(buff, 0, len);
			}
			// All bytes are gathered first and decoded once as UTF-8, so a multi-byte character
			// split across two 1024-byte reads is not broken.
			result = new String(baos.toByteArray(), "utf-8");
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			// The error is logged and rethrown; the finally block still closes the stream.
			throw e;
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
	}
	
	/**
	 * 读取流并转为字符串
	 * @param inputStream 流
	 * @return String 返回String
	 */
	public static String readContent(InputStream inputStream) {
		// A null stream gives an empty string. A read error keeps the bytes read so far, and the
		// input stream is left open for the caller to close.
		if (inputStream == null) {
			return "";
		}
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return StringUtil.toString(outputStream);
	}
	
	/**
	 * 检测文件是否存在
	 * @param uriPath 文件路径
	 * @return 是否存在
	 */
	public static boolean isExistFile(String uriPath) {
		File tempFile = new File(SdCardUtil.ExternalStorage_Directory, uriPath);
		return isExistFile(tempFile);
	}
	
	/**
	 * 
	 * 检测文件是否存在
	 * @param file 文件
	 * @return 是否存在
	 */
	public static boolean isExistFile(File file) {
		return (file.exists() && !file.isDirectory());
	}
	
	/**
	 * 文件大小转化
	 * @param size 文件大小
	 * @return String
	 */
	public static String getFileSize(long size) {
		// Negative sizes come back as plain numbers; otherwise the thresholds pick the unit. For
		// example, 1536 gives 1.5 KB and 1610612736 gives 1.5 G, with up to two decimals for M and
		// G and one for KB.
		if (size < 0) {
			return size + "";
		} else if (size >= 1024 * 1024 * 1024) {
			DecimalFormat df = new DecimalFormat("#.##");
			return df.format(((float) size / 1024) / 1024 / 1024) + " G";
		} else if (size >= 1024 * 1024) {
			DecimalFormat df = new DecimalFormat("#.##");
			return df.format(((float) size / 1024) / 1024) + " M";
		} else {
			DecimalFormat df = new DecimalFormat("#.#");
			return df.format((float) size / 1024) + " KB";
		}
	}
	
	/**
	 * 获取文件类型
	 * @param sFileName 文件名
	 * @return 文件类型
	 */
	public static String getFileType(String sFileName) {
		String sFileType = "";
		if (!StringUtil.isBlank(sFileName)) {
			// Known extensions are matched case-insensitively after trimming, and each maps either
			// to a short code such as doc or to a MIME type such as text/plain.
			if (StringUtil.trim(sFileName).toLowerCase().endsWith(".doc")
					|| StringUtil.trim(sFileName).toLowerCase().endsWith(".docx")) {
				sFileType = FILE_TYPE_DOC;
			} else if (StringUtil.trim(sFileName).toLowerCase().endsWith(".pdf")) {
				sFileType = "application/pdf";
			} else if (StringUtil.trim(sFileName).toLowerCase().endsWith(".txt")
					|| StringUtil.trim(sFileName).toLowerCase().endsWith(".text")) {
				sFileType = "text/plain";
			} else if (StringUtil.trim(sFileName).toLowerCase().endsWith(".xls")
					|| StringUtil.trim(sFileName).toLowerCase().endsWith(".xlsx")) {
				sFileType = FILE_TYPE_XLS;
			} else if (StringUtil.trim(sFileName).toLowerCase().endsWith(".ppt")
					|| StringUtil.trim(sFileName).toLowerCase().endsWith(".pptx")) {
				sFileType = "application/vnd.ms-powerpoint";
			} else if (StringUtil.trim(sFileName).toLowerCase().endsWith(".jpg")
					|| StringUtil.trim(sFileName).toLowerCase().endsWith(".jpeg")) {
				sFileType = FILE_TYPE_JPG;
			} else if (StringUtil.trim(sFileName).toLowerCase().endsWith(".gif")) {
				sFileType = FILE_TYPE_GIF;
			} else if (StringUtil.trim(sFileName).toLowerCase().endsWith(".rar")) {
				sFileType = FILE_TYPE_RAR;
			} else {
				// Any other name returns the lowercased text after the last dot of the untrimmed
				// name, so Photo.PNG gives png; a name with no dot gives an empty string.
				int at_index = sFileName.lastIndexOf(".");
				if (at_index != -1) {
					sFileType = sFileName.substring(at_index + 1).toLowerCase();
				}
			}
		}
		return sFileType;
	}
	

	/**
	 * 从后台下载到文件，失败时删除不完整的文件
	 */
	public static boolean download(String url, File file) {
		InputStream in = null;
		OutputStream out = null;
		try {
			// The trimmed url goes through Global.backendUrl before connecting; any status other
			// than 200 returns false without touching the file.
			HttpURLConnection conn = (HttpURLConnection) new URL(Global.backendUrl(StringUtil.trim(url))).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// Parent directories are made before writing. A file with no parent path throws here,
			// and the catch below handles it.
			file.getParentFile().mkdirs();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(out);
			closeQuietly(in);
			file.delete();
			return false;
		}
	}

	/**
	 * Closes c if it is not null, logging a close error rather than throwing it.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
