/*
 * Wraps a native encrypt function; the library loads once, and load failures are only printed.
 */
package com.qualerel.track;

public class TrackCrypto {

    static {
        try {
            System.loadLibrary("tc_track");
        }catch (Exception | UnsatisfiedLinkError ex){
            ex.printStackTrace();
        }
    }

    public static native byte[] encrypt(String plaintext);

}
