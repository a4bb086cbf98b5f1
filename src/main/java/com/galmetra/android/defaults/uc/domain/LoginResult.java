package com.galmetra.android.defaults.uc.domain;

/**
 * The session a login opens; mode "speeding" means the server is overloaded.
 */
public class LoginResult {

    private String sessionId;
    private String secretKey;
    private String mode;

    public String getSessionId() {
        return sessionId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getMode() {
        return mode;
    }
}
