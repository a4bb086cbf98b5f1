package com.galmetra.android.defaults.nc.util;

import java.util.Arrays;
import java.util.List;

/**
 * The modules whose notices the notice center shows.
 */
public class NcUtil {

    public static List<String> getNoticeAppCodes() {
        return Arrays.asList("im_information_center", "ems_my_exam", "qsm_user", "oem_user", "im_information_manager");
    }
}
