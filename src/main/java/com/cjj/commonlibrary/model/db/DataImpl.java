/*
 * Turns a Java-serializable object into a string and back. The ObjectOutputStream bytes are read
 * as ISO-8859-1 characters and then URL-encoded as UTF-8, and deSerialization reverses both steps
 * in the opposite order.
 */
package com.cjj.commonlibrary.model.db;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class DataImpl<T> extends SPManager implements DataSerializeInterface<T> {

    @Override
    public String serialize(T object) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);
        // The object and everything it references must implement Serializable, or writeObject
        // throws NotSerializableException.
        objectOutputStream.writeObject(object);

        // ISO-8859-1 maps each byte value from 0 to 255 to exactly one character, so the bytes
        // come back unchanged when the string is decoded.
        String serStr = byteArrayOutputStream.toString("ISO-8859-1");
        serStr = URLEncoder.encode(serStr, "UTF-8");

        objectOutputStream.close();
        byteArrayOutputStream.close();
        return serStr;

    }

    @Override
    public T deSerialization(String str) throws IOException,
            ClassNotFoundException {
        // Null or empty input returns null and never reaches ObjectInputStream.
        if (TextUtils.isEmpty(str)) return null;
        String redStr = URLDecoder.decode(str, "UTF-8");
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                redStr.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(
                byteArrayInputStream);
        // The cast is unchecked, so a stored object of another type fails only where the result is
        // used as T.
        T obj = (T) objectInputStream.readObject();

        objectInputStream.close();
        byteArrayInputStream.close();
        return obj;
    }
}
