/*
 * Holds the result of UcService.loadFunctionSetting; its one flag, enableAppRank, can only be
 * read.
 */
package com.galmetra.android.defaults.uc.domain;

public class FunctionSetting {

    private boolean enableAppRank;

    public boolean isEnableAppRank() {
        return enableAppRank;
    }
}
