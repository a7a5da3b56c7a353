/*
 * Installs a single instance as the default handler for uncaught exceptions once init has stored a
 * Context. On a crash it builds a report of the version, device model, OS release, time and stack
 * trace, and when Variable.CRASH_2_FILE is set it logs the report and writes it to a timestamped
 * file. It then starts a pool thread with its own Looper, which shows a system-level dialog
 * offering to exit or restart. The dialog closes itself after 30 seconds, and every dismissal
 * restarts the app and releases that thread through the stored Future. init must run before any
 * crash, because the report and the dialog both use the stored context.
 */
package com.zenbefen.android.factory.exception;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.file.FileHelper;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Future;

/**
 * 实现未捕获异常的处理类封装，需要初始化Context和注册
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The preference key under which saveCrashInfo2File stores the last known location string.
     */
    public static final String LATLONG = "latlong";
    private static CrashHandler instance;
    private Context context;
    /**
     * This field is static so the static saveCrashInfo2File can reach it. It stays null until init
     * runs, and in that case no location is saved.
     */
    public static SharedPreferenceService mSharedPreferenceService = null;
    /**
     * Kept so the dialog's dismiss listener can release the pool thread that runs the Looper.
     */
    private Future future;

    private CrashHandler() {

    }

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Any previously installed default handler is replaced and not kept, so crashes from then on
     * go only through this class.
     */
    public void init(Context context) {
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {

        String versioninfo = getVersionInfo();
        String errorinfo = getErrorInfo(ex);
        if (Variable.CRASH_2_FILE) {
            StringBuilder sb = new StringBuilder();
            sb.append("当前应用程序版本：")
                    .append(versioninfo).append("-->" + Util.getVersionCode(context)).append("\n")
                    .append("手机设备信息：").append(Build.MODEL).append("\n")
                    .append("手机系统版本：").append(Build.VERSION.RELEASE).append("\n")
                    .append("崩溃时间：").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append("\n")
                    .append("崩溃日志：\n").append(errorinfo);
            LogUtil.e(sb.toString());
            saveCrashInfo2File(sb.toString());
        }
        // A dialog needs a thread with a Looper. Looper.prepare gives this pool thread one, and
        // Looper.loop blocks there to process the dialog's events until the thread is released.
        future = ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                showCrashDialog(ex.getMessage());
                Looper.loop();
            }
        });
    }

    protected void showCrashDialog(String error) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.addButton(Util.getString(R.string.exit), null);
        // Whichever button is tapped or the timeout fires, the dismiss listener below also runs,
        // so restart and thread release happen on every close path.
        dialog.addButton(Util.getString(R.string.continue_play), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.restartApplication(context);
            }
        });
        dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Util.restartApplication(context, false);
                ThreadPoolUtil.releaseThreadPool(future);
            }
        });
        dialog.setTitle(Util.getString(R.string.show_info));
        StringBuilder builder = new StringBuilder();
        builder.append(Util.getString(R.string.app_breakdown_restart) + "？\n");
        // The exception text is shown only in debug builds. getMessage can be null, and in that
        // case the text "null" is appended.
        if (Variable.IS_DEBUG) {
            builder.append(Util.getString(R.string.exception_info) + ":\n" + error);
        }
        dialog.setMessage(builder.toString());
        // 以系统级窗口显示，不依赖任何 Activity
        dialog.getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
        // The delay is 30000 ms, or 30 seconds. The isShowing check stops a second dismiss when a
        // button has already closed the dialog.
        Util.getHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                    dialog.getDialog().dismiss();
                }
            }
        }, 30000);
    }

    /**
     * printStackTrace writes the full trace, including any causes, into the string.
     */
    private String getErrorInfo(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);
        pw.close();
        String error = writer.toString();
        return error;
    }

    /**
     * On any failure, including a context that was never set, this falls back to the "unknown
     * version" string resource.
     */
    private String getVersionInfo() {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = Util.getString(R.string.version_unkonw);
        }

        return versionName;
    }

    @SuppressLint("SimpleDateFormat")
    public static String saveCrashInfo2File(String logMsg) {
        if (mSharedPreferenceService != null) {
            // Six location values are joined with commas in a fixed order: latitude, longitude,
            // province, city, district and short address.
            String latlong = Variable.LAT + "," + Variable.LNG + "," + Variable.LOCATION_PROVINCE_NAME + "," + Variable.LOCATION_CITY_NAME + "," + Variable.LOCATION_DISTRICT_NAME + "," + Variable.LOCATION_SHORT_ADDRESS;
            mSharedPreferenceService.put(LATLONG, latlong);
        }
        // The name has month, day, hour, minute and second but no year, so two crashes in the same
        // second share one file name.
        DateFormat formatter = new SimpleDateFormat("MM-dd-HH-mm-ss");
        String time = formatter.format(new Date());
        String fileName = null;
        FileOutputStream fos;
        try {
            fileName = "log-" + time + ".log";
            // When external storage is not mounted, nothing is written, but the file name is still
            // returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (Variable.IS_DEBUG) {
                    if (!FileHelper.fileExist(Variable.LOG_PATH_DEBUG, fileName)) {
                        FileHelper.createFile(Variable.LOG_PATH_DEBUG, fileName);
                    }
                    // The stream opens without append, so an existing file of the same name is
                    // overwritten. Debug builds write under LOG_PATH_DEBUG and others under
                    // LOG_PATH.
                    fos = new FileOutputStream(Variable.LOG_PATH_DEBUG + fileName);
                } else {
                    if (!FileHelper.fileExist(Variable.LOG_PATH, fileName)) {
                        FileHelper.createFile(Variable.LOG_PATH, fileName);
                    }
                    fos = new FileOutputStream(Variable.LOG_PATH + fileName);
                }
                // getBytes uses the platform default charset. Any exception in this block is
                // ignored, and the name is returned anyway.
                fos.write(logMsg.getBytes());
                fos.close();
            }
        } catch (Exception e) {

        }
        return fileName;
    }

}
