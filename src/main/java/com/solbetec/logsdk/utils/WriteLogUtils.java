/*
 * Runs log-file writes and reads off the caller's thread through two static single-thread
 * executors, one for writes and one for reads. Writes run one at a time in submission order, and
 * so do reads, but a read is not ordered after writes queued earlier. addWriteLogTask queues a
 * WriteLogTask, and readLogTaskWithCallback queues a ReadLogTask that hands FileUtils' result to a
 * callback. readLogTask submits a CallableTask and blocks until it returns. Each entry point
 * creates a fresh executor when the current one is null or shut down.
 */
package com.solbetec.logsdk.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class WriteLogUtils {
    private static final String TAG = "WriteLogUtils";
    private static ExecutorService mLogWriteService = Executors.newSingleThreadExecutor();
    private static ExecutorService mLogReadService = Executors.newSingleThreadExecutor();

    public static void addWriteLogTask(final String content, final String filePath) {
        if (mLogWriteService == null || mLogWriteService.isShutdown()){
            mLogWriteService = Executors.newSingleThreadExecutor();
        }
        // Only queues the write; the caller gets no result or error from
        // FileUtils.writeStringToFile.
        mLogWriteService.submit(new WriteLogTask(filePath, content));
    }

    private static class WriteLogTask implements Runnable {
        private String filePath;
        private String message;

        public WriteLogTask(String filePath, String message) {
            this.filePath = filePath;
            this.message = message;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            FileUtils.writeStringToFile(filePath, message);
            long endTime = System.currentTimeMillis();
        }
    }

    /**
     * Blocks the calling thread in future.get until the read finishes; each line of the text ends
     * with a line separator. Interruption or a task failure prints the stack trace and yields "",
     * and an interruption stays flagged on the thread. The callback is passed on, but CallableTask
     * never calls it.
     */
    public static String readLogTask(final String filePath, final IReadFileCallback callback) {
        if (mLogReadService == null || mLogReadService.isShutdown()) {
            mLogReadService = Executors.newSingleThreadExecutor();
        }
        Future<String> future = mLogReadService.submit(new CallableTask(filePath, callback));
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void readLogTaskWithCallback(final String filePath, final IReadFileCallback callback) {
        if (mLogReadService == null || mLogReadService.isShutdown()){
            mLogReadService = Executors.newSingleThreadExecutor();
        }
        mLogReadService.submit(new ReadLogTask(filePath, callback));
    }

    private static class ReadLogTask implements Runnable {
        private String filePath;
        private IReadFileCallback readFileCallback;

        public ReadLogTask(String filePath, IReadFileCallback readFileCallback) {
            this.filePath = filePath;
            this.readFileCallback = readFileCallback;
        }

        @Override
        public void run() {
            // With a null callback the file is not read at all; otherwise the callback runs on the
            // read executor's thread, not the caller's.
            if (readFileCallback != null) {
                readFileCallback.readFileFinished(FileUtils.readStringFromFile(filePath));
            }
        }
    }

    public static class CallableTask implements Callable<String> {
        private String filePath;
        private IReadFileCallback readFileCallback;

        public CallableTask(String filePath, IReadFileCallback readFileCallback) {
            this.filePath = filePath;
            this.readFileCallback = readFileCallback;
        }

        @Override
        public String call() {
            StringBuilder builder = new StringBuilder();
            try {
                File file = new File(filePath);
                try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        builder.append(line).append(System.lineSeparator());
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // 其他异常时返回已读取的内容
            }
            return builder.toString();
        }
    }

}
