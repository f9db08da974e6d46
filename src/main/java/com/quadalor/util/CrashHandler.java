/*
 * Process-wide uncaught-exception handler, kept as a lazily created singleton. initException
 * stores the context and the handler installed before it, then installs itself. uncaughtException
 * first calls printlnException. Because that returns false, the throwable goes to the earlier
 * handler when one was saved; otherwise the process is killed.
 */
package com.quadalor.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 未处理异常捕获
 *         
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    // 上下文
    private Context    mContext;
    // 默认异常处理器
    private Thread.UncaughtExceptionHandler    mDefaultHandler;
    // 当前类（单例模式）
    private static CrashHandler    sHandler;

    /**
     * <p>
     * Description:取得当前实例
     * </p>
     * 
     * @return {@link CrashHandler}
     */
    public static CrashHandler getInstance()
    {
        if (sHandler == null)
        {
            sHandler = new CrashHandler();
        }
        return sHandler;
    }

    /**
     * <p>
     * Description:取得默认异常捕获处理器，在应用启动时设置该处理器
     * </p>
     * 
     * @param context
     */
    public void initException(Context context)
    {
        mContext = context;
        // This must be read before setDefaultUncaughtExceptionHandler; otherwise the saved handler
        // would be this object and uncaughtException would call itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        if ((!printlnException(ex)) && mDefaultHandler != null)
        {
            mDefaultHandler.uncaughtException(thread, ex);
        }
        else
        {
            // Reached when no earlier handler was saved.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * <p>
     * Description:打印异常信息
     * </p>
     * 
     * @param ex 异常
     * @return boolean 是否进行保存异常信息
     */
    public boolean printlnException(Throwable ex)
    {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer, true);
        ex.printStackTrace(printWriter);
        return false;
    }

}
