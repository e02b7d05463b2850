package com.qualerel.cache.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * write bytes to file.
     *
     * @param filePath file path
     * @param data     the bytes
     * @param mkdirs   whether to make dirs when dirs absent.
     * @param append   if true, then bytes will be added to the end of the file rather than overwriting.
     * @return {@code true}: write file successfully       <br>
     * {@code false}: write file failed
     */
    public static boolean writeBytes(String filePath, byte[] data, boolean mkdirs, boolean append) {
        File file = new File(filePath);
        File dir = file.getParentFile();
        // A missing parent directory is created only when mkdirs is true. Otherwise the method
        // returns false before opening the file.
        if (!dir.exists()) {
            if (mkdirs) {
                dir.mkdirs();
            } else {
                return false;
            }
        }
        FileOutputStream fos = null;
        try {
            // With append false, any existing file is truncated.
            fos = new FileOutputStream(file, append);
            fos.write(data);
            fos.flush();
            return true;
        } catch (IOException e) {
            // An IOException is printed and reported as false. The stream is closed in finally on
            // both paths.
            e.printStackTrace();
        } finally {
            IoUtils.close(fos);
        }
        return false;
    }

    /**
     * write bytes to file.
     *
     * @param filePath file path
     * @param data     the bytes
     * @return {@code true}: write file successfully       <br>
     * {@code false}: write file failed
     */
    public static boolean writeBytes(String filePath, byte[] data) {
        // This overload and the one below always create missing directories, because they pass
        // mkdirs as true.
        return writeBytes(filePath, data, false);
    }

    /**
     * write bytes to file.
     *
     * @param filePath file path
     * @param data     the bytes
     * @param append   if true, then bytes will be added to the end of the file rather than overwriting.
     * @return {@code true}: write file successfully       <br>
     * {@code false}: write file failed
     */
    public static boolean writeBytes(String filePath, byte[] data, boolean append) {
        return writeBytes(filePath, data, true, append);
    }

    /**
     * write string to file.
     *
     * @param filePath file path
     * @param data     the string
     * @return {@code true}: write file successfully       <br>
     * {@code false}: write file failed
     */
    public static boolean writeString(String filePath, String data) {
        return writeString(filePath, data, false);
    }

    /**
     * write string to file.
     *
     * @param filePath file path
     * @param data     the string
     * @param append   if true, then bytes will be added to the end of the file rather than overwriting.
     * @return {@code true}: write file successfully       <br>
     * {@code false}: write file failed
     */
    public static boolean writeString(String filePath, String data, boolean append) {
        // The string is encoded with the platform default charset, so readers must decode with
        // that same charset.
        return writeBytes(filePath, data.getBytes(), append);
    }

    /**
     * read string from file
     *
     * @param filePath file path
     * @return the file's content, or {@code null} if it can't be read.
     */
    public static String readString(String filePath) {
        File file = new File(filePath);
        FileInputStream fis = null;
        // A file that is missing, unreadable or fails mid-read yields null rather than an
        // exception.
        if (file.exists() && file.canRead()) {
            try {
                fis = new FileInputStream(file);
                return IoUtils.readFully(fis);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.close(fis);
            }
        }

        return null;

    }
}
