/*
 * Static file helpers for Android: a storage-state check, folder and file lookup with creation,
 * writing bytes or bitmaps to disk, copying files through channels, reading streams, files and
 * assets into bytes or strings, and turning a media Uri into a File. Folder choice goes through
 * getFolder, which reads Log's storage flag and the context that Log.init saved, so Log.init must
 * run first when that flag is false. Most I/O failures are rethrown as unchecked RuntimeExceptions
 * with the cause attached. closeIOStream is the shared closer that the finally blocks use.
 */
package com.seltenix.frame.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * 文件操作工具类
 * 
 */
public final class FileUtils {

	/**
	 * 判断SDcard是否可用
	 * 
	 * @return true为可用，否则为不可用
	 */
	public static boolean checkSDcard() {
		String flag = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a read-only mount or any other state returns false.
		if (Environment.MEDIA_MOUNTED.equals(flag)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 将文件缓存到指定文件里
	 * 
	 * @param bytes
	 *            需要缓存的字节流
	 * @param filePath
	 *            文件缓存路径
	 * @param fileName
	 *            文件缓存名称
	 */
	public static void saveFileCache(final byte[] bytes, final String filePath, final String fileName) {
		final File dirFolder = new File(filePath);
		// Creates any missing parent folders and does nothing when they already exist.
		dirFolder.mkdirs();
		final File file = new File(filePath, fileName);
		@SuppressWarnings("resource")
		final InputStream inputStream = new ByteArrayInputStream(bytes);
		OutputStream fileOutputStream = null;
		// An existing file is left untouched, so bytes are written only to a new file; a null
		// bytes array has already failed in the ByteArrayInputStream constructor, outside the try.
		if (!file.exists()) {
			try {
				file.createNewFile();
				fileOutputStream = new FileOutputStream(file);
				// Copies through a 1024-byte buffer; for example, 2500 bytes go out as 1024, 1024
				// and 452.
				final byte[] bb = new byte[1024];
				int len;
				while ((len = inputStream.read(bb)) != -1) {
					fileOutputStream.write(bb, 0, len);
				}
				fileOutputStream.flush();
			} catch (final Exception ex) {
				throw new RuntimeException(FileUtils.class.getClass().getName(), ex);
			} finally {
				closeIOStream(inputStream, fileOutputStream);
			}
		}
	}

	/**
	 * 获取Paht路径里的fileName文件,没有则新建
	 * 
	 * @param pathName
	 *            文件夹地址
	 * @param fileName
	 *            文件名称
	 * @return
	 */
	public static File getFile(final String pathName, final String fileName) {
		// getPath creates the folder first; createNewFile returns false without error when the
		// file exists, so an existing file comes back unchanged.
		final File file = new File(getPath(pathName), fileName);
		try {
			file.createNewFile();
		} catch (final IOException e) {
			throw new RuntimeException(FileUtils.class.getClass().getName(), e);
		}
		return file;
	}

	/**
	 * 获取Paht路径
	 * 
	 * @param pathName
	 *            文件夹地址
	 * @return
	 */
	public static String getPath(final String pathName) {
		return getFolder(pathName).getAbsolutePath();
	}

	/**
	 * 获取文件夹路径
	 * 
	 * @param pathName
	 *            文件夹地址
	 * @return
	 */
	public static File getFolder(final String pathName) {
		String path = "";
		// The root follows Log's storage flag: the external storage root when true, otherwise the
		// files folder of the context saved by Log.init. For example, pathName "cache" with the
		// flag true gives the external root plus "/cache/".
		if (true == Log.isHasReadPersion()) {
			path = android.os.Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + pathName + File.separator;
		} else {
			path = Log.getsContext().getFilesDir().getAbsolutePath() + File.separator + pathName + File.separator;
		}
		final File dirFolder = new File(path);
		// Creates every missing level; the result is not checked, so the caller gets the File
		// either way.
		dirFolder.mkdirs();
		return dirFolder;
	}

	/**
	 * 将输入流转换成byte字节。
	 * 
	 * **/
	public static final byte[] input2byte(final InputStream inStream) {
		// Null in gives null out; the stream is not closed here, so the caller keeps ownership of
		// it.
		if (inStream == null) {
			return null;
		}
		final ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		final byte[] buff = new byte[100];
		int rc = 0;
		try {
			// Reads up to 100 bytes per call until end of stream; for example, 250 bytes arrive as
			// 100, 100 and 50.
			while ((rc = inStream.read(buff, 0, 100)) > 0) {
				swapStream.write(buff, 0, rc);
			}
		} catch (final IOException e) {
			throw new RuntimeException(FileUtils.class.getClass().getName(), e);
		}
		return swapStream.toByteArray();
	}

	/**
	 * 转换Uri到文件路径
	 * 
	 * @param activity
	 * @param uri
	 * @return
	 */
	@SuppressLint("NewApi")
	public static File uri2File(final Activity activity, final Uri uri) {
		File file = null;
		// Below Honeycomb (API 11) it uses Activity.managedQuery, whose cursor the activity
		// manages. Later versions call CursorLoader.loadInBackground synchronously on the calling
		// thread and close the cursor themselves.
		if (SystemUtils.getSDKVersion() < android.os.Build.VERSION_CODES.HONEYCOMB) {
			final String[] proj = { MediaStore.Images.Media.DATA };
			@SuppressWarnings("deprecation")
			final Cursor actualimagecursor = activity.managedQuery(uri, proj, null, null, null);
			// Both branches read the DATA column of the first row; a cursor without that column
			// makes getColumnIndexOrThrow throw IllegalArgumentException.
			final int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			final String img_path = actualimagecursor.getString(actual_image_column_index);
			file = new File(img_path);
		} else {
			final String[] proj = { MediaStore.Images.Media.DATA };
			final CursorLoader loader = new CursorLoader(activity, uri, proj, null, null, null);
			final Cursor cursor = loader.loadInBackground();
			final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			file = new File(cursor.getString(column_index));
			cursor.close();
		}
		return file;
	}

	/**
	 * 快速复制文件
	 * 
	 * @param from
	 *            需要被复制的文件
	 * @param to
	 *            复制到的新文件
	 */
	public static void copyFile(final File from, final File to) {

		// A missing source or a null target returns quietly without copying.
		if (from == null || !from.exists() || to == null) {
			return;
		}
		FileInputStream fileInput = null;
		FileOutputStream fileOutput = null;
		try {
			if (!to.exists()) {
				// The FileOutputStream below truncates an existing target, so its old content is
				// replaced.
				to.createNewFile();
			}

			fileInput = new FileInputStream(from);
			fileOutput = new FileOutputStream(to);
			copyFileFast(fileInput, fileOutput);
		} catch (final Exception ex) {
			throw new RuntimeException(FileUtils.class.getClass().getName(), ex);
		} finally {
			FileUtils.closeIOStream(fileInput, fileOutput);
		}
	}

	/**
	 * 通过文件通道复制文件的流
	 * 
	 * @param from
	 * @param to
	 * @throws IOException
	 */
	public static void copyFileFast(final FileInputStream from, final FileOutputStream to) throws IOException {
		// Transfers from position 0 for in.size() bytes; the caller opens and closes both streams.
		final FileChannel in = from.getChannel();
		final FileChannel out = to.getChannel();
		// 连接两个通道，并且从in通道读取，然后写入out通道
		in.transferTo(0, in.size(), out);
	}

	public static void closeIOStream(final Closeable... resource) {
		// A null or empty argument array does nothing, and null entries are skipped.
		if (resource != null && resource.length > 0) {
			for (final Closeable io : resource) {
				if (io != null) {
					try {
						// Resources are closed in argument order; the first IOException is
						// rethrown at once, so any resources after it are not closed.
						io.close();
					} catch (final IOException ex) {
						throw new RuntimeException(FileUtils.class.getClass().getName(), ex);
					}
				}
			}
		}
	}

	/**
	 * bitmap保存为file文件
	 * 
	 * @param bitmap
	 * @param strFileName
	 */
	public static boolean bitmapToFile(final Bitmap bitmap, final String strFileName) {
		boolean bResult = false;
		if (bitmap == null) {
			return bResult;
		}
		OutputStream stream = null;
		try {
			stream = new BufferedOutputStream(new FileOutputStream(strFileName), 8192);
			// PNG is lossless, so compress ignores the quality of 70. The result is compress's
			// return value, or false for a null bitmap or a file that cannot be opened.
			bResult = bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
		} catch (final FileNotFoundException e) {
		} finally {
			FileUtils.closeIOStream(stream);
		}
		return bResult;
	}

	/**
	 * 读取文件
	 * 
	 * @param filePath
	 * @return
	 */
	public static String readFile(final String filePath) {
		InputStream is;
		try {
			is = new FileInputStream(filePath);
		} catch (final Exception e) {
			// Any failure to open becomes a RuntimeException naming the path; inputStream2String
			// closes the stream afterwards.
			throw new RuntimeException(FileUtils.class.getName() + "readFile---->" + filePath + " not found");
		}
		return inputStream2String(is);
	}

	/**
	 * 读取assets
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String readFileFromAssets(final Context context, final String fileName) {
		InputStream input;
		try {
			// Opening the asset fails the same way, with the asset name in the message.
			input = context.getResources().getAssets().open(fileName);
		} catch (final Exception e) {
			throw new RuntimeException(FileUtils.class.getName() + ".readFileFromAssets---->" + fileName + " not found");
		}
		return inputStream2String(input);
	}

	/**
	 * 读取
	 * 
	 * @param is
	 * @return
	 */
	public static String inputStream2String(final InputStream is) {
		BufferedReader reader = null;
		StringBuilder sb = null;
		if (null == is) {
			return null;
		}
		try {
			// The InputStreamReader has no charset, so it decodes with the platform default.
			reader = new BufferedReader(new InputStreamReader(is));
			sb = new StringBuilder();
			final char[] buff = new char[1024];
			int len;
			while ((len = reader.read(buff)) != -1) {
				sb.append(buff, 0, len);
			}
		} catch (final Exception e) {
			throw new RuntimeException(FileUtils.class.getClass().getName(), e);
		} finally {
			// Closing the given stream also ends the reader's source, so the reader needs no
			// separate close.
			FileUtils.closeIOStream(is);
		}
		return ((null == sb) ? null : sb.toString());
	}

}
