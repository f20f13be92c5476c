/*
 * Static logger that writes to android.util.Log under one shared tag and puts the caller's class,
 * method and line in front of each message. Each level method writes only while isDebug is true
 * and LOG_LEVEL is at or below that level. The setters change shared static state that every later
 * call uses.
 */
package com.seldator.station.util;

import android.util.Log;

public class ALog {
	private static boolean isDebug = true;
	private static String TAG = "ALOG";
	private static boolean IS_FULL_CLASSNAME = false;
	/**
	 * A message is written when LOG_LEVEL is less than or equal to its level; for example, after
	 * setLogLevel(Log.WARN) only w and e produce output.
	 */
	private static int LOG_LEVEL = Log.VERBOSE;

/*
========================LOG LEVEL==========================
1.Log.VERBOSE---2 
2.Log.DEBUG-----3
3.Log.INFO------4
4.Log.WARN------5
5.Log.ERROR-----6  	 	 
==========================END==============================
 */
	public static void setFullClassName(boolean isFullClassName) {
		IS_FULL_CLASSNAME = isFullClassName;
	}
    
	public static void setLogLevel(int level) {
		LOG_LEVEL = level;
	}
    
	public static void setAppTAG(String tag) {
		TAG = tag;
	}
	
    public static void v(String msg) {
    	if (isDebug) {
    		if (LOG_LEVEL <= Log.VERBOSE) {
    			Log.v(TAG, getLogTitle() + msg);
    		}
        }
    }
    
    public static void d(String msg) {
    	if (isDebug) {
    		if (LOG_LEVEL <= Log.DEBUG) {
    			Log.d(TAG, getLogTitle() + msg);
    		}
        }
    }

    public static void i(String msg) {
    	if (isDebug) {
    		if (LOG_LEVEL <= Log.INFO) {
    			Log.i(TAG, getLogTitle() + msg);
    		}
        }
    }

    public static void w(String msg) {
    	if (isDebug) {
    		if (LOG_LEVEL <= Log.WARN) {
    			Log.w(TAG, getLogTitle() + msg);
    		}
        }
    }
    
    public static void e(String msg) {
    	if (isDebug) {
    		if (LOG_LEVEL <= Log.ERROR) {
    			Log.e(TAG, getLogTitle() + msg);
    		}
        }
    }
    
    private static String getLogTitle() {
    	// Index 4 is the frame of the code that called v/d/i/w/e, reached through the platform's
    	// stack helper, Thread.getStackTrace, getLogTitle and the level method. This holds only
    	// when getLogTitle is called directly from one of those methods.
    	final StackTraceElement elm = Thread.currentThread().getStackTrace()[4];
        String classNameNode = elm.getClassName();
        if (!IS_FULL_CLASSNAME) {
        	// Unless full names are enabled, the package is stripped, so "a.b.MainActivity"
        	// becomes "MainActivity".
        	final int dotIndex = classNameNode.lastIndexOf('.');
	        if (dotIndex != -1) {
	        	classNameNode = classNameNode.substring(dotIndex + 1);
	        }
        }
        // For example, "MainActivity.onCreate(42): " goes in front of the message.
        return classNameNode + "." + elm.getMethodName() + "(" + elm.getLineNumber() + "): ";
    }

}
