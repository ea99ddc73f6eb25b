/*
 * Contract for turning an object of type T into a String and back.
 */
package com.cjj.commonlibrary.model.db;

import java.io.IOException;

/**
 *
 * @des 数据的序列化
 */
interface DataSerializeInterface<T> {
    String serialize(T object) throws IOException;


    T deSerialization(String str) throws IOException,
            ClassNotFoundException;

}
