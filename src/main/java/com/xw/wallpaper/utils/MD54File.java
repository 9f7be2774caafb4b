/*
 * Checks a file against an expected MD5 hex string. getFileMD5 streams the file through
 * MessageDigest in 8 KB chunks and formats the digest as 32 lowercase hex digits. checkMD5 then
 * compares that string without regard to case. A null argument, a path that is not a regular file,
 * or a read error all give false.
 */
package com.xw.wallpaper.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class MD54File {

    /**
     * 比较文件的MD5值与给定值(不区分大小写)
     */
    public static boolean checkMD5(String md5, File file) {
        if (md5 == null || file == null || !file.isFile()) {
            return false;
        }
        // On a read error getFileMD5 returns null, and equalsIgnoreCase(null) is false.
        return md5.equalsIgnoreCase(getFileMD5(file));
    }

    private static String getFileMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 keeps the digest positive, and %032x pads leading zeros, so a digest
            // starting with byte 0x0f still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    // Runs in finally, so the stream is closed even when reading throws.
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
