/*
 * Holds the saved game and shop settings as static fields and moves them to and from the
 * app-private file store.cfg through java.util.Properties. init and load read the file. When the
 * file does not exist yet, load writes a plaintext default set and then calls itself again to read
 * it back. save writes every field as an AES-encrypted string, and decryptValue tells the two
 * kinds apart by length, so both plaintext defaults and encrypted values load. GameCenter.root
 * supplies the Context for file access, so it must be set before load or save runs.
 */
package com.selvilio.ui.game;

import android.content.Context;

import com.selvilio.BandP.GameCenter;
import com.selvilio.util.GameWorld;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class Setting {
	public static int passedLevel;
	public static int hightGold;
	public static int RMBGolds;// rmb
	public static int consumedRMBGolds;
	public static boolean hasSound;
	public static float mediaVol;
	public static float soundVol;
	public static int pay1;
	public static int pay2;
	public static int pay3;
	public static int pay4;
	public static int pay5;
	public static String isSale;
	public static String isShop;
	public static int GoldBaoJ;
	public static int exChangG = -1;
	public static int toTipGold = -1;
	public static String goldDate;

	// 1、	Properties 表示了一个持久的属性集。Properties 可保存在流中或从流中加载。属性列表中每个键及其对应值都是一个字符串。  
	// 2、	PropertyResourceBundle 属性文件管理(资源文件管理)，属性文件存放的格式为“名字-值”对。  
	// 3、	ResourceBundle 资源包，就是属性文件的集合。  
	// 4、	ListResourceBundle 将资源文件以List集合存放,可以存放int、长整型等任意对象,而PropertyResourceBundle只能操作字符串类型。   

	private static String cfgFileName = "store.cfg";

	/**
	 * Used for keys that may be missing from the file: a null value yields the default, otherwise
	 * the stored text is decrypted and parsed, so "40" gives 40.
	 */
	private static int readIntOrDefault(Object value, int defaultValue) {
		if (value != null) {
			return Integer.valueOf(decryptValue(value.toString())).intValue();
		}
		return defaultValue;
	}

	/**
	 * Returns null when encryption throws, after printing the stack trace.
	 */
	private static String encryptValue(String rawValue) {
		try {
			return AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", rawValue);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * Strings under 31 characters are taken as plaintext and returned unchanged, which covers
	 * every default written by load, such as "100" or "2011110810". Longer strings are decrypted;
	 * a failure prints the trace and returns null.
	 */
	private static String decryptValue(String value) {
		if (value.length() < 31) {
			return value;
		}

		try {
			return AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", value);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * The context argument is not used; file access goes through GameCenter.root.
	 */
	public static void init(Context context) {
		load();
	}

	public static void load() {
		Properties properties = new Properties();
		try {
			// The defaults are written in plaintext and only become encrypted after the first
			// save.
			if (!GameCenter.root.getFileStreamPath(cfgFileName).exists()) {
				Properties defaultProperties = new Properties();
				// Test builds start at level 48 with 2000 RMBGolds instead of level 1 with 100.
				if (GameWorld.test) {
					defaultProperties.put("level", "48");
					defaultProperties.put("RMBGolds", "2000");
				} else {
					defaultProperties.put("level", "1");
					defaultProperties.put("RMBGolds", "100");
				}
				defaultProperties.put("hightGold", "100");
				defaultProperties.put("consumedRMBGolds", "0");
				defaultProperties.put("hasSound", String.valueOf(true));
				defaultProperties.put("mediaVol", String.valueOf(1f));
				defaultProperties.put("soundVol", String.valueOf(1f));
				defaultProperties.put("pay1", String.valueOf(300));
				defaultProperties.put("pay2", String.valueOf(600));
				defaultProperties.put("pay3", String.valueOf(1000));
				defaultProperties.put("pay4", String.valueOf(3200));
				defaultProperties.put("pay5", String.valueOf(11000));
				defaultProperties.put("isSale", "off");
				defaultProperties.put("isShop", "off");
				defaultProperties.put("GoldBaoJ", String.valueOf(20));
				defaultProperties.put("exChangG", String.valueOf(100));
				defaultProperties.put("toTipGold", String.valueOf(40));
				defaultProperties.put("goldDate", String.valueOf(2011110810));

				try {
					FileOutputStream outputStream;
					outputStream = GameCenter.root.openFileOutput(cfgFileName, Context.MODE_PRIVATE);
					defaultProperties.store(outputStream, "");
					outputStream.close();
				} catch (FileNotFoundException exception) {
					exception.printStackTrace();
				} catch (IOException exception) {
					exception.printStackTrace();
				}
				// Reloads so the fields are filled from the file just written; the return keeps
				// the parsing below from running on the still-empty properties object.
				load();
				return;
			}

			FileInputStream inputStream;
			inputStream = GameCenter.root.openFileInput(cfgFileName);
			properties.load(inputStream);
			inputStream.close();
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
		} catch (IOException exception) {
			exception.printStackTrace();
		}

		// Every key read here must be present: get returns null for a missing key, and toString on
		// it would throw.
		passedLevel = Integer.valueOf(decryptValue(properties.get("level").toString()));
		RMBGolds = Integer.valueOf(decryptValue(properties.get("RMBGolds").toString()));
		hightGold = Integer.valueOf(decryptValue(properties.get("hightGold").toString()));
		consumedRMBGolds = Integer.valueOf(decryptValue(properties.get("consumedRMBGolds").toString()));
		hasSound = Boolean.valueOf(decryptValue(properties.get("hasSound").toString()));
		mediaVol = Float.valueOf(decryptValue(properties.get("mediaVol").toString()));
		soundVol = Float.valueOf(decryptValue(properties.get("soundVol").toString()));
		pay1 = Integer.valueOf(decryptValue(properties.get("pay1").toString()));
		pay2 = Integer.valueOf(decryptValue(properties.get("pay2").toString()));
		pay3 = Integer.valueOf(decryptValue(properties.get("pay3").toString()));
		pay4 = Integer.valueOf(decryptValue(properties.get("pay4").toString()));
		pay5 = Integer.valueOf(decryptValue(properties.get("pay5").toString()));
		isSale = decryptValue(properties.get("isSale").toString());
		isShop = decryptValue(properties.get("isShop").toString());
		GoldBaoJ = Integer.valueOf(decryptValue(properties.get("GoldBaoJ").toString()));
		// goldDate, exChangG and toTipGold fall back to the same defaults load writes when their
		// keys are absent.
		Object goldDateValue = properties.get("goldDate");
		if (goldDateValue != null) {
			goldDate = decryptValue(goldDateValue.toString());
		} else {
			goldDate = "2011110810";
		}
		exChangG = readIntOrDefault(properties.get("exChangG"), 100);
		toTipGold = readIntOrDefault(properties.get("toTipGold"), 40);
	}

	public static void save() {
		// Builds the whole property set afresh; openFileOutput with MODE_PRIVATE replaces the
		// file, so any key not put here is gone after saving.
		Properties properties = new Properties();
		properties.put("level", encryptValue("" + passedLevel));
		properties.put("RMBGolds", encryptValue("" + RMBGolds));
		properties.put("hightGold", encryptValue("" + hightGold));
		properties.put("consumedRMBGolds", encryptValue("" + consumedRMBGolds));
		properties.put("hasSound", encryptValue(String.valueOf(hasSound)));
		properties.put("mediaVol", encryptValue(String.valueOf(mediaVol)));
		properties.put("soundVol", encryptValue(String.valueOf(soundVol)));
		properties.put("pay1", encryptValue(String.valueOf(pay1)));
		properties.put("pay2", encryptValue(String.valueOf(pay2)));
		properties.put("pay3", encryptValue(String.valueOf(pay3)));
		properties.put("pay4", encryptValue(String.valueOf(pay4)));
		properties.put("pay5", encryptValue(String.valueOf(pay5)));
		properties.put("isSale", encryptValue(isSale));
		properties.put("GoldBaoJ", encryptValue(String.valueOf(GoldBaoJ)));
		properties.put("exChangG", encryptValue(String.valueOf(exChangG)));
		properties.put("isShop", encryptValue(isShop));
		properties.put("toTipGold", encryptValue(String.valueOf(toTipGold)));
		properties.put("goldDate", encryptValue(goldDate));
		try {
			FileOutputStream outputStream;
			outputStream = GameCenter.root.openFileOutput(cfgFileName, Context.MODE_PRIVATE);
			properties.store(outputStream, "");
			outputStream.close();
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}
}
