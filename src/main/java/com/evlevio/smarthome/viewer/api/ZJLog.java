package com.evlevio.smarthome.viewer.api;

import android.util.Log;

import com.evlevio.smarthome.viewer.business.impl.NativeClient;

/**
 * 日志对象，记录sdk的日志
 */
public class ZJLog {
	
	/**
	 * Process-wide switch, on by default; every level checks it before writing anything, including
	 * to logcat.
	 */
	private static boolean enabled = true;

	/**
	 * 记录调试日志，仅记录到native日志
	 * @param tag TAG信息
	 * @param msg 日志信息
	 */
	public static void d(final String tag,final String msg) {
		// Catching UnsatisfiedLinkError lets logging run before the native library is loaded: the
		// message is lost, but one error line goes to logcat and the caller never sees an
		// exception.
		try {
			if (enabled) {
				NativeClient.writeLog(tag + ": " + msg);
			}
		}catch (UnsatisfiedLinkError e){
			Log.e(tag, "error: "+e.toString());
		}

	}
	
	/**
	 * 记录错误日志
	 * @param tag TAG信息
	 * @param msg 日志信息
	 */
	public static void e(final String tag,final String msg) {
		try{
			if (enabled) {
				// Only e and w also write to logcat; d, i and v go to the native log alone.
				Log.e(tag, msg);
				NativeClient.writeLog(tag + ": " + msg);
			}
		}catch (UnsatisfiedLinkError e){
			Log.e(tag, "error: "+e.toString());
		}

	}
	
	/**
	 * 是否启用日志
	 * @param enabled 是否启用标识
	 */
	public static void enableLog(final boolean enabled) {
		// Affects all later calls on every thread, because the flag is static.
		ZJLog.enabled = enabled;
	}
	
	/**
	 * 记录信息日志，仅记录到native日志
	 * @param tag TAG信息
	 * @param msg 日志信息
	 */
	public static void i(final String tag,final String msg) {
		try{
			if (enabled) {
				NativeClient.writeLog(tag + ": " + msg);
			}
		}catch (UnsatisfiedLinkError e){
			Log.e(tag, "error: "+e.toString());
		}

	}
	
	/**
	 * 记录细节日志，仅记录到native日志
	 * @param tag TAG信息
	 * @param msg 日志信息
	 */
	public static void v(final String tag,final String msg) {
		try{
			if (enabled) {
				NativeClient.writeLog(tag + ": " + msg);
			}
		}catch (UnsatisfiedLinkError e){
			Log.e(tag, "error: "+e.toString());
		}

	}
	
	/**
	 * 记录警告日志
	 * @param tag TAG信息
	 * @param msg 日志信息
	 */
	public static void w(final String tag,final String msg) {
		try{
			if (enabled) {
				Log.w(tag, msg);
				NativeClient.writeLog(tag + ": " + msg);
			}
		}catch (UnsatisfiedLinkError e){
			Log.e(tag, "error: "+e.toString());
		}

	}

}
