/*
 * Stand-in for the TalkingData game analytics SDK (not served by any registry here): only what the
 * library calls. Where the real SDK sends a record to its servers, this writes it as one log line
 * under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.content.Context;

/** The player's account; every change is recorded with all of its values. */
public class TDGAAccount {
    private static TDGAAccount current;
    private final String id;
    private AccountType type = AccountType.ANONYMOUS;
    private String name;
    private Gender gender;
    private int age;
    private int level;

    public enum AccountType {
        ANONYMOUS, QQ, WEIXIN
    }

    public enum Gender {
        FEMALE, MALE
    }

    private TDGAAccount(String id) {
        this.id = id;
    }

    public static TDGAAccount setAccount(String id) {
        current = new TDGAAccount(id);
        current.send();
        return current;
    }

    /** The account last set, or an anonymous one. */
    public static TDGAAccount getTDGAccount(Context context) {
        return current != null ? current : new TDGAAccount(null);
    }

    public void setAccountType(AccountType type) {
        this.type = type;
        send();
    }

    public void setAccountName(String name) {
        this.name = name;
        send();
    }

    public void setGender(Gender gender) {
        this.gender = gender;
        send();
    }

    public void setAge(int age) {
        this.age = age;
        send();
    }

    public void setLevel(int level) {
        this.level = level;
        send();
    }

    private void send() {
        TalkingDataGA.send("account id=" + id + " type=" + type + " name=" + name + " gender=" + gender
                + " age=" + age + " level=" + level);
    }
}
