/*
 * init registers the singleton as the default uncaught exception handler and stores the Context it
 * later uses for the version name and for starting the feedback screen. On a crash,
 * uncaughtException passes the throwable to handleException, which builds one report string from
 * the version name, one line per Build field and the full stack trace, logs it, launches the
 * feedback activity with it and ends the process. The previously installed handler is called only
 * when the throwable or the singleton is null.
 */
package com.talvatia.merchant.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.talvatia.merchant.platform.ui.activity.BaseActivity;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;

/**
 * Process-wide crash handler. It logs the version, Build fields and stack trace, hands them to the
 * exception feedback screen, then finishes tracked activities and kills the process.
 */
public class CrashHandler implements UncaughtExceptionHandler {

    /**
     * Set only by init; getVersionName and handleException read it, so init must run before a
     * crash reaches this handler.
     */
    private Context context;

    public static String crashDir = Environment.getExternalStorageDirectory()
            + "/CrashFile/";

    private CrashHandler() {
    }

    private static CrashHandler instance;

    /**
     * Handler that was installed before this one; used only on the fallback branch of
     * uncaughtException.
     */
    private UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {

        if (instance == null) {
            instance = new CrashHandler();
        }

        return instance;
    }


    private String stackTraceToString(Throwable e) {
        // The stack trace is printed into an in-memory writer so it can be joined into the report
        // string.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    private void sendLogByEmail(Activity activity) {

        String time = CommonUtils.getCurrentDateTime();
        File file = new File(crashDir + time + ".log");
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("application/octet-stream");
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"crash-reports@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "标题");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "内容");
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(emailIntent, "请选择邮件发送软件"));

    }

    private void handleException(Thread thread, final Throwable e) {
        String version = getVersionName();
        String buildInfo = getBuildInfo();
        String stackInfo = stackTraceToString(e);

        // The parts are joined with no separator, so a version "1.2" runs straight into the first
        // Build line, e.g. "1.2BOARD=...".
        String content = version + buildInfo + stackInfo;

        AppLog.error(getClass().getSimpleName(), getClass().getSimpleName()
                + ":" + content);

        AppLog.info("crashlog", getClass().getSimpleName() + ":" + content);

        // The feedback screen offers to send the report (EXCEPTION_REPORT); Android brings it up
        // in a new process after this one ends.
        context.startActivity(new Intent("com.talvatia.wpb.action.EXCEPTION_FEEDBACK")
                .putExtra("content", content).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Each tracked activity not already finishing is finished before the process is killed.
        for (Activity activity : BaseActivity.activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        // Reached only if killProcess returns; exits the JVM with status 0.
        System.exit(0);
    }

    private String getBuildInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            // Every declared field of Build is read by reflection, giving one "name=value" line
            // each.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                // setAccessible lets non-public fields be read too.
                field.setAccessible(true);
                String name = field.getName();
                // The fields are static, so null serves as the receiver; a field whose value is
                // null throws on toString, which ends the loop and returns only the lines gathered
                // before it.
                Object value = field.get(null);
                sb.append(name + "=" + value.toString());
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    private String getVersionName() {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup failure yields this fixed text, so the report still starts with a version
            // field.
            versionName = "unknow version";
        }

        return versionName;
    }

    /**
     * Called by every screen. It keeps the previous default handler (not itself) before replacing
     * it with this one.
     */
    public void init(Context context) {
        // Each call replaces the stored Context, so the feedback screen is started from the most
        // recently initialised one.
        this.context = context;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // The trace goes to standard error before either branch runs.
        e.printStackTrace();
        if (e != null && instance != null) {
            handleException(thread, e);
        } else {
            this.defaultHandler.uncaughtException(thread, e);
        }
    }

}
