package com.solbetec.logsdk.utils;

import android.os.Environment;

import com.solbetec.logsdk.LocalPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

    /** The SDK's log folder on external storage. */
    public static String getLogRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + LocalPaths.LOCAL_LOG_PATH;
    }

    /** Appends the text to the file, creating the file and its folders when missing. */
    public static void writeStringToFile(String path, String text) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            UDataLogDebugger.e("FileUtils", e.getMessage());
        }
    }

    /** The file's whole text, or "" when it can't be read. */
    public static String readStringFromFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            UDataLogDebugger.e("FileUtils", e.getMessage());
            return "";
        }
    }
}
