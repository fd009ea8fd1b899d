/*
 * Turns a Throwable into its printed stack trace and writes it to a new text file in the app's
 * external crashLog directory. logException() chains getStackTraceText(), saveLog() and
 * writeToFile(); saveLog() skips empty text and creates the directory when it is missing.
 * writeToFile() does the write on a new background thread, so logException() returns before the
 * file exists.
 */
package app.system;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 将异常堆栈保存到本地文件
 */

public class CrashHandler  {

    public final String TAG = CrashHandler.class.getName();

    /**
     * Starts empty; the constructor appends "/bdrm/android/" and the version name, so version V
     * gives "/bdrm/android/V".
     */
    public String basePath = "";

    public File logDir;


    public CrashHandler(Application applicationContext) {
        // App-specific directory on external storage named crashLog; writing there needs no
        // storage permission.
        this.logDir = applicationContext.getExternalFilesDir("crashLog");
        this.basePath += "/bdrm/android/"+this.getVersionName(applicationContext);
    }



    /**
     * Returns an empty string when the package cannot be found, leaving basePath ending in a
     * slash.
     */
    public String  getVersionName(Context context) {
        try {
            String pkName = context.getPackageName();
            String versionName = context.getApplicationContext().getPackageManager().getPackageInfo(pkName, 0).versionName;

            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return "";
    }

    /**
     * 输出捕获到的异常
     */
    public final String getStackTraceText(Throwable ex) {
        // Stays empty if printing fails, and saveLog() then writes nothing.
        String stacktraceText = "";
        PrintWriter printWriter = null;
        try {
            StringWriter writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            stacktraceText = writer.toString();
        } catch(Exception ignore) {

        } finally  {
            // Closing the PrintWriter also closes the StringWriter, whose text was already copied
            // out.
            if(printWriter != null) {
                printWriter.close();
            }
        }
        return stacktraceText;

    }

    public void logException(Throwable ex) {
        String stacktraceText = getStackTraceText(ex);
        saveLog(stacktraceText);

    }




    /**
     * 保存错误日志
     */
    public final void saveLog(final String text) {
        // Null or empty text produces no file.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        File root = this.logDir;
        if(root.exists()) {
            writeToFile(text, root);

        } else {
            // If the directory cannot be created the log is dropped without any message.
            if(root.mkdirs()) {
                writeToFile(text, root);
            }
        }

    }

    /**
     * 写入文件
     */
    public final void writeToFile(final String text, final File root) {
        // Each call starts its own thread; text and root are final so the runnable can capture
        // them.
        new Thread(new Runnable() {
            @Override
            public void run() {

                FileOutputStream bankFos = null;
                try {
                    // getBytes() uses the platform default charset, and the bytes are copied
                    // through a 1024-byte buffer.
                    InputStream inputStream = new ByteArrayInputStream(text.getBytes());
                    // Each file is named by the millisecond clock plus ".txt".
                    bankFos = new FileOutputStream(new File(root, System.currentTimeMillis() + ".txt"));
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) != -1) {
                        bankFos.write(buf, 0, len);
                    }
                    bankFos.flush();
                    Log.e(TAG, "写入本地文件成功：" + root.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (bankFos != null) {
                            bankFos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
