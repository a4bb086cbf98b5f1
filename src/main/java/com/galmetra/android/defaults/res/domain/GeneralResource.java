package com.galmetra.android.defaults.res.domain;

/**
 * A promoted resource (listed by ResService.getListResPromotion).
 */
public class GeneralResource {
}
