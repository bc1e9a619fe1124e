package com.base.annotation.enums;

/**
 * Adding constants in the middle shifts the ordinal of every later constant.
 */
public enum TypeKind {

    // Base type
    BOOLEAN,
    BYTE,
    SHORT,
    INT,
    LONG,
    CHAR,
    FLOAT,
    DOUBLE,

    // String
    STRING,

    // Java Serializable
    SERIALIZABLE,

    //Parcelable
    PARCELABLE,

    OBJECT;

}
