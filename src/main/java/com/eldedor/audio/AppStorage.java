/*
 * Stores strings, longs and ints in one private SharedPreferences file under a fixed name, and
 * copies bundled asset files to disk when the target does not exist yet. Every preference method
 * needs context set first, either through the constructor or the public field, and writes with
 * commit, which blocks until the change is stored. Missing keys read back as an empty string or
 * -1.
 */
package com.eldedor.audio;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AppStorage {

	/**
	 * Public so a caller using the no-argument constructor can assign it before any preference
	 * call; every method dereferences it.
	 */
	public Context context;

	public AppStorage() {
	}

	public AppStorage(Context context) {
		this.context = context;
	}

	/**
	 * 保存一个字符串
	 * 
	 * @param key
	 * @param value
	 */
	public void saveString(String key, String value) {
		// commit writes synchronously and returns a success flag that is discarded here.
		this.context
				.getSharedPreferences("eldedor~!#@#@woieldEFes23ee",
						Context.MODE_PRIVATE).edit().putString(key, value)
				.commit();
	}

	/**
	 * 获取一个字符串
	 * 
	 * @param key
	 */
	public String getString2(String key) {
		SharedPreferences sharedPreferences = this.context.getSharedPreferences(
				"eldedor~!#@#@woieldEFes23ee", Context.MODE_PRIVATE);
		// Absent keys return the empty string rather than null.
		String string = sharedPreferences.getString(key, "");
		return string;
	}
	
	// 复制文件
	@SuppressWarnings("unused")
    private static void copyAsset(Context context, String fileName,String dir, String targetFileName) {
		String pathToWrite = dir + "/" + targetFileName;

		// 创建文件目录
		File dbDir = new File(dir);
		// mkdir creates only the last directory level; if a parent is missing the directory stays
		// absent, the FileOutputStream below throws and the catch only prints it.
		if (!dbDir.exists()) {
			dbDir.mkdir();
		}

		try {
			// 判断文件是否存在，不存在则复制
			File file = new File(pathToWrite);
			// An existing file is never overwritten, so a changed asset is not recopied until the
			// old file is deleted.
			if (!file.exists()) {
				InputStream inputStream = context.getResources().getAssets()
						.open(fileName);
				FileOutputStream fos = new FileOutputStream(pathToWrite);
				byte[] buffer = new byte[7168];
				int count = 0;

				// Copies in 7168-byte chunks; read returns -1 at end of stream, which ends the
				// loop.
				while ((count = inputStream.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存一个Long
	 * 
	 * @param key
	 * @param value
	 */
	public void saveLong(String key, long value) {
		this.context
				.getSharedPreferences("eldedor~!#@#@woieldEFes23ee",
						Context.MODE_PRIVATE).edit().putLong(key, value)
				.commit();
	}

	/**
	 * 获取一个Long
	 * 
	 * @param key
	 */
	public long getLong2(String key) {
		SharedPreferences preferences = this.context.getSharedPreferences(
				"eldedor~!#@#@woieldEFes23ee", Context.MODE_PRIVATE);
		// A stored -1 and a missing key both return -1, so callers cannot tell them apart.
		long value = preferences.getLong(key, -1);
		return value;
	}

	/**
	 * 删除一个key值
	 * 
	 * @param key
	 */
	public void removeValue(String key) {
		this.context
				.getSharedPreferences("eldedor~!#@#@woieldEFes23ee",
						Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	/**
	 * 保存一个Integer
	 * 
	 * @param key
	 * @param value
	 */
	public void saveInt(String key, int value) {
		this.context
				.getSharedPreferences("eldedor~!#@#@woieldEFes23ee",
						Context.MODE_PRIVATE).edit().putInt(key, value)
				.commit();
	}

	/**
	 * 获取一个Integer
	 * 
	 * @param key
	 */
	public int getInt2(String key) {
		SharedPreferences preferences = this.context.getSharedPreferences(
				"eldedor~!#@#@woieldEFes23ee", Context.MODE_PRIVATE);
		int value = preferences.getInt(key, -1);
		return value;
	}
	
	/**
	 * Same copy-if-absent routine as copyAsset, fixed to the asset test.txt and the app's private
	 * files directory.
	 */
	private static void copyTestFile(Context context) {
        String pathToWrite = context.getFilesDir().getAbsolutePath();
        String filePath = pathToWrite + "/" + "test.txt";

        String dbDir = pathToWrite;
        // 创建文件目录
        File dbdirFile = new File(dbDir);
        if (!dbdirFile.exists()) {
            dbdirFile.mkdir();
        }

        try {
            // 判断文件是否存在，不存在则复制
            File file = new File(filePath);
            if (!file.exists()) {
                InputStream inputStream = context.getResources().getAssets()
                        .open("test.txt");
                FileOutputStream fos = new FileOutputStream(filePath);
                byte[] buffer = new byte[7168];
                int count = 0;

                while ((count = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                inputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	
	/**
	 * Performs the same removal as removeValue.
	 */
	public void clearValue(String key){
	        this.context.getSharedPreferences("eldedor~!#@#@woieldEFes23ee", Context.MODE_PRIVATE).edit().remove(key).commit();
	    }
}
