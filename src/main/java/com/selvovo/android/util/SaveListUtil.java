/*
 * Turns a string list into a Base64 text holding its Java serialization, and turns such text back
 * into a list, so a list can be stored as one preference string.
 */
package com.selvovo.android.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把字符串列表（如搜索历史）序列化成可存进 SharedPreferences 的字符串，再读回来
 */
public class SaveListUtil {

	/**
	 * 列表 -> Base64 字符串
	 */
	public static String SceneList2String(List<String> sceneList) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
		// Copying into an ArrayList writes the same serializable concrete type whatever List
		// implementation the caller passes.
		objectOutputStream.writeObject(new ArrayList<String>(sceneList));
		objectOutputStream.close();
		// Base64.DEFAULT inserts line breaks into long output; decoding with DEFAULT accepts them.
		return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Base64 字符串 -> 列表
	 */
	@SuppressWarnings("unchecked")
	public static List<String> String2SceneList(String sceneListString)
			throws IOException, ClassNotFoundException {
		byte[] bytes = Base64.decode(sceneListString.getBytes(), Base64.DEFAULT);
		ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
		// The cast is unchecked, so elements are not verified to be String here.
		List<String> sceneList = (List<String>) objectInputStream.readObject();
		objectInputStream.close();
		return sceneList;
	}
}
