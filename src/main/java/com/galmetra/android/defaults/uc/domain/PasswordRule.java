package com.galmetra.android.defaults.uc.domain;

/**
 * A corp's password rule: the least length, and the kinds of character a password must hold
 * (the tokens UPPERCASE, LOWERCASE, NUMERIC, comma separated).
 */
public class PasswordRule {

    private int pwdMinLength;
    private String pwdContainContent;

    public int getPwdMinLength() {
        return pwdMinLength;
    }

    public String getPwdContainContent() {
        return pwdContainContent;
    }
}
