/*
 * Holds one stored account's username and password; only the username has a getter.
 */
package com.zalnotec.android.sqlite;

/**
 * 保存在本机的账号
 */
public class User {

    private String username;
    private String password;

    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }
}
