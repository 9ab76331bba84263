package com.lanleto.app.trace;

import com.lanleto.utils.CommonUtils;

/**
 * Declares no members; everything it has comes from CommonUtils.
 */
public class TrackTextActivity extends CommonUtils {
}
