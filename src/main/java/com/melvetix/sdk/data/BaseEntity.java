package com.melvetix.sdk.data;

/**
 * Fields every server answer carries: code ("200" when fine), the success flag and a message.
 */
public class BaseEntity {
    public String code;
    public boolean success;
    public String message;
}
