package com.evrotia.goscreenlock.theme.rix.getjar;

import java.io.UnsupportedEncodingException;

/**
 * 可逆的文本加密：UTF-8字节与密钥字节异或后转为十六进制文本
 */
public class CryptTool {

	private static final String CODE = "UTF-8";

	public static String encrypt(String content, String key) {
		try {
			byte[] data = xor(content.getBytes(CODE), key.getBytes(CODE));
			StringBuilder sb = new StringBuilder();
			for (byte b : data) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 内容不是加密后的文本时返回"" */
	public static String decrypt(String content, String key) {
		try {
			byte[] data = new byte[content.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(content.substring(i * 2, i * 2 + 2), 16);
			}
			return new String(xor(data, key.getBytes(CODE)), CODE);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static byte[] xor(byte[] data, byte[] key) {
		for (int i = 0; i < data.length && key.length > 0; i++) {
			data[i] ^= key[i % key.length];
		}
		return data;
	}
}
