/*
 * Stores cache objects with Java serialization, adding object reads and writes to the string
 * handling inherited from Codec. The type argument plays no part in either direction: a read
 * returns whatever object the file holds, cast to the caller's T. I/O and class-loading failures
 * are logged and come back as null or false, so callers see a miss, not an exception.
 */
package com.qualerel.cache.store.codec;

import com.qualerel.cache.Logger;
import com.qualerel.cache.file.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;

/**
 * Stores objects with Java serialization; they must be Serializable.
 */
public class StreamCodec extends Codec {

    @Override
    @SuppressWarnings("unchecked")
    public <T> T readObject(String filePath, Type type) {
        // A null path, or one that is not a regular file, reads as a miss without opening
        // anything.
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        try {
            fileIn = new FileInputStream(filePath);
            in = new ObjectInputStream(fileIn);
            // The cast is unchecked, so a stored object of another type fails only where the
            // caller uses the result.
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Logger.log("StreamCodec", "STREAM READ FAILED %s", filePath);
            return null;
        } finally {
            // The object stream closes before the file stream it wraps; IoUtils.close ignores the
            // nulls left by an early failure.
            IoUtils.close(in);
            IoUtils.close(fileIn);
        }
    }

    @Override
    public boolean writeObject(String filePath, Object content, Type type) {
        if (filePath == null || content == null) {
            return false;
        }
        final File file = new File(filePath);
        final File dir = file.getParentFile();
        // Missing parent folders are made first so the file can be opened; if that fails, opening
        // it throws an IOException.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(content);
            out.flush();
            return true;
        } catch (IOException e) {
            Logger.log("StreamCodec", "STREAM WRITE FAILED %s", filePath);
            return false;
        } finally {
            IoUtils.close(out);
        }
    }
}
