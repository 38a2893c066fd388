/*
 * Static helpers on java.io.File. Sizes are summed recursively, deletes run depth first, and
 * formatSize turns a byte count into a two-decimal string with a binary unit.
 */
package app.util;

import java.io.File;
import java.util.Locale;

/**
 * File sizes for the junk screens, and recursive delete.
 */
public class FileUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Two decimals and a unit, for example "0.00B" or "12.50MB".
     */
    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is TB, for example 13107200
        // bytes gives 12800 KB, then 12.5 MB, printed as 12.50MB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }

    public static String formatSize(File file) {
        return formatSize(getFileSize(file));
    }

    /**
     * The number part of formatSize(size), for example 12.5 for "12.50MB".
     */
    public static float getSizeValue(long size) {
        // Strips the unit letters and parses the rest; formatSize's Locale.US keeps the decimal
        // separator a dot, so the parse works in any locale.
        return Float.parseFloat(formatSize(size).replaceAll("[a-zA-Z]", ""));
    }

    /**
     * Bytes of a file, or of everything under a directory.
     */
    public static long getFileSize(File file) {
        // A file that does not exist has length 0, so it adds nothing.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes a file, or a directory with its contents.
     */
    public static void deleteFile(File file) {
        // Children go first because a directory can be deleted only once it is empty. The result
        // of delete is not checked, so anything that cannot be deleted stays silently.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
