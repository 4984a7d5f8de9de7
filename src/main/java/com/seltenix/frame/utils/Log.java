/*
 * Static logging facade that prefixes messages with the process id and passes them to one log4j
 * logger, which after init writes to the console and to a rolling file. That file sits on external
 * storage or in the app's files folder. init must run before anything reaches the file; it saves
 * the shared context, sets the level and appenders, and retries itself on failure. The v methods
 * are gated by the verbose flag and the d and i methods by the logger level, while the w, e and
 * wtf methods always call log4j. state and wtf also write to the Android log, and
 * FileUtils.getFolder reads the storage flag and saved context.
 */
package com.seltenix.frame.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * ================================================ 扩展日志打印类以及文件日志记录
 * 
 */
@SuppressLint("SimpleDateFormat")
public final class Log {
	/**
	 * 是否打印界面状态日志
	 */
	private static boolean SHOW_ACTIVITY_STATE = true;
	/**
	 * 日志默认级别
	 */
	private static String strlogLevel = "DEBUG";
	/**
	 * 日志文件名称
	 */
	private static String MYLOGFILEName = "AndroidLog.log";

	/**
	 * 日志保存位置：true 外部存储 false 应用内部目录
	 */
	private static boolean isHasReadPersion = true;

	/**
	 * 初始化时传入的上下文
	 */
	public static Context sContext = null;
	/**
	 * 是否输出 verbose 日志
	 */
	private static boolean IS_VERBOSE = false;

	/**
	 * 最大日志单个文件为100kb最大容量(单位是字节)
	 */
	private static long MAX_SIZE = 2048 * 50;
	/**
	 * log4j 日志记录器
	 */
	public static Logger log = Logger.getLogger("Log");
	/**
	 * 最大备份日志文件数量
	 */
	private static int MAX_SAVE_FILE_COUNT = 10;
	/**
	 * 缓冲区大小
	 */
	private static int BUFFER_SIZE = 8 * 2048;

	/**
	 * 尝试初始化log4j 次数
	 */
	public static int m_iCurInitFailCount = 0;

	/**
	 * log4jconfig 是否初始化成功
	 */
	public static boolean m_bInit = false;

	private Log() {
	}

	/**
	 * This flag also decides where FileUtils.getFolder puts folders.
	 */
	public static boolean isHasReadPersion() {
		return isHasReadPersion;
	}

	public static void setIsHasReadPersion(boolean isHasReadPersion) {
		Log.isHasReadPersion = isHasReadPersion;
	}

	/**
	 * 获取调用log的类名
	 * 
	 * @return
	 */
	private static String getTag() {
		final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		// Index 4 is a fixed depth, so getTag must be called straight from a public Log method
		// that the logging code called itself; any extra call layer in between reports the wrong
		// class.
		final StackTraceElement caller = stackTraceElements[4];
		return caller.getClassName();
	}

	/**
	 * 打印当前状态对应的日志
	 * 
	 * @param context
	 *            当前的上下文对象 ，使用this表示
	 * @param activeLogInfo
	 *            所需打印的日志，建议描述为当前要做的事，比如：
	 *            onCreate()→“初始化界面变量以及广播接收器” ；
	 *            saveData()→“请稍等，正在保存我的坐标”；
	 */
	public static final void state(final Context context, final String activeLogInfo) {
		// Always writes to the Android log at error priority, whatever the log4j level, and also
		// logs to log4j at error level, where the level filter still applies.
		if (true == SHOW_ACTIVITY_STATE) {
			android.util.Log.e(getPid() + "[STATE] - " + context.getClass().getSimpleName(), activeLogInfo);
			log.error(getPid() + "[STATE] - " + context.getClass().getSimpleName() + "   " + activeLogInfo);
		}
	}

	/**
	 * 以级别为 v 的形式输出msg
	 * 
	 * @param msg
	 */
	public static void v(final String msg) {

		// IS_VERBOSE is set only by init with level VERBOSE, and the output is emitted at log4j
		// debug level.
		if (IS_VERBOSE) {
			try {
				log.debug(getLogMessage(msg));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 以级别为 d 的形式输出msg
	 * 
	 * @param msg
	 * @param tr
	 */
	public static void v(final String msg, final Throwable tr) {
		if (IS_VERBOSE) {
			try {
				log.debug(getLogMessage(msg), tr);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void v(final String extra, final String msg) {
		if (IS_VERBOSE) {
			try {
				log.debug(getLogMessage(extra, msg));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 以级别为 d 的形式输出msg
	 * 
	 * @param extra
	 * @param msg
	 * @param tr
	 */
	public static void v(final String extra, final String msg, final Throwable tr) {
		if (IS_VERBOSE) {
			try {
				log.debug(getLogMessage(extra, msg), tr);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 以级别为 d 的形式输出msg
	 * 
	 * @param msg
	 */
	public static void d(final String msg) {
		// Checking the level first avoids building the message when debug output is off.
		if (log.isDebugEnabled()) {
			try {
				log.debug(getLogMessage(msg));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 以级别为 d 的形式输出msg
	 * 
	 * @param msg
	 * @param tr
	 */
	public static void d(final String msg, final Throwable tr) {
		if (log.isDebugEnabled()) {
			try {
				log.debug(getLogMessage(msg), tr);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 以级别为 d 的形式输出msg
	 * 
	 * @param extra
	 * @param msg
	 */
	public static void d(final String extra, final String msg) {
		if (log.isDebugEnabled()) {
			try {
				log.debug(getLogMessage(extra, msg));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 以级别为 d 的形式输出msg
	 * 
	 * @param extra
	 * @param msg
	 * @param tr
	 */
	public static void d(final String extra, final String msg, final Throwable tr) {
		if (log.isDebugEnabled()) {
			try {
				log.debug(getLogMessage(extra, msg), tr);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 输出级别为info
	 * 
	 * @param msg
	 */
	public static void i(final String msg) {
		if (log.isInfoEnabled()) {
			try {
 
				log.info(getLogMessage(msg));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 输出info
	 * 
	 * @param extra
	 * @param msg
	 */
	public static void i(final String extra, final String msg) {
		if (log.isInfoEnabled()) {
			try {
				log.info(getLogMessage(extra, msg));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * info
	 * 
	 * @param msg
	 * @param tr
	 */
	public static void i(final String msg, final Throwable tr) {

		if (log.isInfoEnabled()) {
			try {
				log.info(getLogMessage(msg), tr);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * info
	 * 
	 * @param extra
	 * @param msg
	 * @param tr
	 */
	public static void i(final String extra, final String msg, final Throwable tr) {

		if (log.isInfoEnabled()) {
			try {
				log.info(getLogMessage(extra, msg), tr);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Warning
	 * 
	 * @param tr
	 */
	public static void w(final Throwable tr) {
		try {
			// The calling class name from getTag serves as the message.
			log.warn(getTag(), tr);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Warning
	 * 
	 * @param msg
	 */
	public static void w(final String msg) {
		try {
			log.warn(getLogMessage(msg));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Warning
	 * 
	 * @param extra
	 * @param msg
	 */
	public static void w(final String extra, final String msg) {
		try {
			log.warn(getLogMessage(extra, msg));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Warning
	 * 
	 * @param msg
	 * @param tr
	 */
	public static void w(final String msg, final Throwable tr) {
		try {
			log.warn(getLogMessage(msg), tr);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Warning
	 * 
	 * @param extra
	 * @param msg
	 * @param tr
	 */
	public static void w(final String extra, final String msg, final Throwable tr) {
		try {
			log.warn(getLogMessage(extra, msg), tr);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * error
	 * 
	 * @param msg
	 */
	public static void e(final String msg) {
		try {
			log.error(getLogMessage(msg));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * info error
	 * 
	 * @param extra
	 * @param msg
	 */
	public static void e(final String extra, final String msg) {
		try {
			log.error(getLogMessage(extra, msg));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * error
	 * 
	 * @param msg
	 * @param tr
	 */
	public static void e(final String msg, final Throwable tr) {
		try {
			log.error(getLogMessage(msg), tr);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * error
	 * 
	 * @param extra
	 * @param msg
	 * @param tr
	 */
	public static void e(final String extra, final String msg, final Throwable tr) {
		try {
			log.error(getLogMessage(extra, msg), tr);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * What a Terrible Failure
	 * 
	 * @param msg
	 */
	public static void wtf(final String msg) {
		// The Android log call sits outside the try, so an exception from it is not caught here.
		android.util.Log.wtf(getTag(), getLogMessage(msg));
		try {
			log.fatal(getLogMessage(msg));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * wtf
	 * 
	 * @param extra
	 * @param msg
	 */
	public static void wtf(final String extra, final String msg) {
		android.util.Log.wtf(getTag(), getLogMessage(extra, msg));
		try {
			log.fatal(getLogMessage(extra, msg));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * wtf
	 * 
	 * @param msg
	 * @param tr
	 */
	public static void wtf(final String msg, final Throwable tr) {
		// In this overload the formatted message goes in as the Android tag.
		android.util.Log.wtf(getLogMessage(msg), tr);
		try {
			log.fatal(getLogMessage(msg), tr);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * wtf
	 * 
	 * @param extra
	 * @param msg
	 * @param tr
	 */
	public static void wtf(final String extra, final String msg, final Throwable tr) {
		android.util.Log.wtf(getLogMessage(extra, msg), tr);
		try {
			log.fatal(getLogMessage(extra, msg), tr);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * wtf
	 * 
	 * @param tr
	 */
	public static void wtf(final Throwable tr) {
		// The pid string, such as "[1234]", serves as both the Android tag and the log4j message.
		android.util.Log.wtf(getPid(), tr);
		try {
			log.fatal(getPid(), tr);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public static Context getsContext() {
		return sContext;
	}

	/**
	 * 初始化日志属性
	 * 
	 * 
	 * @param context
	 * @param logLevel
	 *            日志等级： DEBUG INFO WARN ERROR ASSERT VERBOSE
	 */
	public static void init(final Context context, String logLevel) {

		// The context is stored on every call, even after a successful init, so later calls
		// replace it.
		sContext = context;
		if (false == m_bInit) {
			// Counts attempts across recursive retries and is reset only when the retries run out.
			m_iCurInitFailCount++;

			// An empty level keeps the previous strlogLevel, which is "DEBUG" by default, and
			// logLevel must not be null; for example, "info" becomes "INFO".
			if (!logLevel.isEmpty()) {
				logLevel = logLevel.toUpperCase();
				strlogLevel = logLevel;
			}
			// log4j has no VERBOSE or ASSERT level, so VERBOSE maps to ALL and turns on the v
			// methods, and ASSERT maps to FATAL.
			if (logLevel.equals("VERBOSE")) {

				strlogLevel = "ALL";
				IS_VERBOSE = true;

			}
			if (logLevel.equals("ASSERT")) {
				strlogLevel = "FATAL";
			}
			try {
				// 配置 log4j 属性
				final PatternLayout layout = new PatternLayout();
				// The layout prints the level, the date, milliseconds since start padded to 4, the
				// thread, the nested diagnostic context, then the message and a newline.
				layout.setConversionPattern("[%p] %d  -%-4r [%t]  %x - %m%n");

				// 创建默认日志在sdcard 路径
				final String sNewPath = getOutputPath(context);
				final File fFileDir = new File(sNewPath);
				// The mkdirs result is ignored; a folder that cannot be created shows up as an
				// IOException from the appender constructor below.
				if (false == fFileDir.exists()) {
					if (fFileDir.mkdirs()) {

					}
				}

				// Append mode keeps earlier log content across runs.
				final RollingFileAppender rfa = new RollingFileAppender(layout, sNewPath + "/" + MYLOGFILEName, true);
				final ConsoleAppender conapp = new ConsoleAppender(layout);

				// MAX_SIZE is 2048 * 50 = 102,400 bytes; beyond that log4j rolls the file to
				// numbered backups and keeps at most 10 of them, dropping the oldest.
				rfa.setMaximumFileSize(MAX_SIZE);
				rfa.setMaxBackupIndex(MAX_SAVE_FILE_COUNT);
				// Follow mode makes the console appender track later reassignments of System.out.
				conapp.setFollow(true);

				log.addAppender(rfa);
				log.addAppender(conapp);

				// Level.toLevel falls back to DEBUG for a name it does not know, which is the case
				// the warning below reports.
				log.setLevel(Level.toLevel(strlogLevel));

				// Any level other than ALL, DEBUG, INFO, WARN, ERROR or FATAL, for example "LOUD",
				// gets a warning on both logs.
				if (!strlogLevel.isEmpty() && !strlogLevel.equals("ALL") && !strlogLevel.equals("DEBUG") && !strlogLevel.equals("INFO") && !strlogLevel.equals("WARN") && !strlogLevel.equals("ERROR") && !strlogLevel.equals("FATAL")) {

					android.util.Log.w("log等级初始化错误！！ 使用默认等级！", " ");
					log.warn("LogInitConfigErreo !! defualt logLevel DEBUG");
				}

			} catch (final Exception e) {

				// For example, attempts with counts 1, 2 and 3 fail and recurse; the fourth fails
				// with count 4 > 3, so the count resets to 0 and init returns with m_bInit still
				// false, leaving a later call free to try again.
				if (m_iCurInitFailCount > DEF_MAX_TRY_INIT_COUNT) {
					m_iCurInitFailCount = 0;
					return;
				}

				e.printStackTrace();
				android.util.Log.e("Exception error", " Try to fix count " + m_iCurInitFailCount);

				// The retry passes the level that was already uppercased.
				init(context, logLevel);
				return;
			}
			// Set only on success, so later init calls just replace sContext.
			m_bInit = true;
		}
	}

	private static String getPid() {
		// （ pid:进程id ）
		return "[" + android.os.Process.myPid() + "]";
	}

	// 最大初始化尝试次数
	private static int DEF_MAX_TRY_INIT_COUNT = 3;

	/**
	 * For example, pid 1234 and "start" give "[1234]  start", with two spaces.
	 */
	private static String getLogMessage(final String msg) {
		// （ pid:进程id ）
		final String str = "[" + android.os.Process.myPid() + "]  " + msg;
		return str;
	}

	private static String getLogMessage(final String flag, final String msg) {

		// For example, pid 1234 with "net" and "ok" gives "[1234]  net  ok".
		final String str = "[" + android.os.Process.myPid() + "]  " + flag + "  " + msg;
		return str;
	}

	/**
	 * 获取输出日志文件路径
	 * 
	 * @param context
	 * @return
	 */
	private static String getOutputPath(final Context context) {

		final String sSdcardPath = getSdcardPath(context);
		final StringBuilder sFilePath = new StringBuilder();

		// The builder stays empty, so the result is the base folder plus a trailing slash.
		final String sOutPutFilePath = sSdcardPath + "/" + sFilePath.toString();

		return sOutPutFilePath;
	}

	/**
	 * 获取sdcard路径
	 * 
	 * @return
	 */
	private static String getSdcardPath(final Context context) {

		String sSdcardPath = "";
		// When true, logs go to external storage under a folder named after the package; otherwise
		// they go to the app's private files folder.
		if (true == isHasReadPersion) {
			sSdcardPath = Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName();
		} else {
			sSdcardPath = context.getFilesDir().getPath();
		}
		return sSdcardPath;
	}

}
