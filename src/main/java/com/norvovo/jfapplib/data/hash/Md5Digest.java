/*
 * Computes lowercase hexadecimal MD5 strings. md5Hex digests a byte array, converts each byte to
 * two characters inline, and returns null if MD5 is unavailable. fileMd5 maps the file read-only,
 * digests it, and converts the digest through toHexString, encodeHex and appendHexByte, which
 * share HEX_DIGITS. It returns an empty string when opening, mapping or hashing fails.
 */
package com.norvovo.jfapplib.data.hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digest {

	private static char[] HEX_DIGITS  = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                        '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	public static String md5Hex(byte[] bytes) {

		char[] hexDigits = { '0', '1', '2', '3', '4', '5',
				'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

		String outPut = null;
		
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte[] bs = md.digest();

            int j = bs.length;

            // 每个字节对应两个十六进制字符
            char str[] = new char[j * 2];

            int k = 0;
            // The bound 16 is the MD5 digest length, so all 32 slots of str get filled; for byte
            // 0xAB (-85) the unsigned shift then mask keeps 0xA and the low mask keeps 0xB, giving
            // "ab".
            for (int l = 0; l < 16; l++) 
            {
            	// 取第l个byte
                byte byte0 = bs[l];  

                //16进制 取高四位
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; 
                //16进制 取低四位
                str[k++] = hexDigits[byte0 & 0xf];
            }
          //返回MD5处理过的值
            outPut = new String(str);
		} catch (NoSuchAlgorithmException e) {
			
		}
		return outPut;
	}
	
	public static String fileMd5(File file) {
	    FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			FileChannel ch = in.getChannel();
			// Maps from offset 0 for file.length() bytes, so the digest covers the whole file
			// without copying it into a byte array.
			MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0,
			    file.length());
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(byteBuffer);
			return toHexString(messageDigest.digest());
		} catch (FileNotFoundException e) {
		    
		} catch (IOException e) {
		       
		} catch (NoSuchAlgorithmException e) {
		      
		} finally {
		    if (in != null) {
		        try {
                    in.close();
                } catch (IOException e1) {
                
                }
		    }
		}
		// Reached only after one of the caught exceptions, so callers get an empty string rather
		// than an exception.
		return "";
	}
	
	
	private static String toHexString(byte[] b) {
        return encodeHex(b, 0, b.length);
    }
	
	private static String encodeHex(byte abyte0[], int i, int j) {
        StringBuffer stringbuffer = new StringBuffer(j * 2);
        for(int k = i; k < i + j; k++)
            appendHexByte(abyte0[k], stringbuffer);

        return stringbuffer.toString();
    }
	private static void appendHexByte(byte byte0, StringBuffer stringbuffer) {
        char ac[] = HEX_DIGITS;
        // Masking before the shift keeps the result in 0-15 despite the byte's sign: 0xAB & 240 is
        // 0xA0, and 0xA0 >> 4 is 10, which maps to 'a'.
        char c = ac[(byte0 & 240) >> 4];
        char c1 = ac[byte0 & 15];
        stringbuffer.append(c);
        stringbuffer.append(c1);
    }
}
