/* Plain stand-in for the host framework's class, written from this project's callers. */
package com.installshield.util;

import com.installshield.wizard.service.log.LogService;

public class LogUtils {
    private static LogService log;

    public static void setLog(LogService service) { log = service; }
    public static LogService getLog() { return log; }
}
