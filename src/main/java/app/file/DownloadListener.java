/*
 * Callbacks that report a file download's total size, its progress and its final success or
 * failure.
 */
package app.file;

/**
 * 文件下载的监听.
 */
public interface DownloadListener {
    void onStart(long totalSize);  // 总大小

    void onProgress(int progress, long current, long total);  // 进度

    void onSuccess(Object result);

    void onError(String msg);
}
