/*
 * Converts between files and Base64 text using android.util.Base64 with DEFAULT flags, which break
 * the encoded output into lines. Encoding reads the whole file into one array sized from
 * File.length. Decoding writes the decoded bytes to targetPath, replacing any existing file.
 */
package com.obnovik.commen.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {
	/**
	 * 功能：将文件转化为字节数组字符串，并对其进行Base64编码处理
	 * 
	 * @param filePath
	 * @throws Exception
	 */
	public static String encodeBase64File(String filePath) throws Exception {
		File file = new File(filePath);
		FileInputStream inputFile = new FileInputStream(file);
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	/**
	 * 功能：将base64字符解码保存文件
	 * 
	 * @param base64Code
	 * @param targetPath
	 * @throws Exception
	 */
	public static void decoderBase64File(String base64Code, String targetPath) throws Exception {
		byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
		FileOutputStream out = new FileOutputStream(targetPath);
		out.write(buffer);
		out.close();
	}

}
