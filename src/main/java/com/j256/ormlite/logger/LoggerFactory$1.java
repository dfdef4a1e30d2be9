package com.j256.ormlite.logger;

/** The program's own helper class of this name (not ORMLite's): combo helpers, card numbers, the alerts' logic. */
public class LoggerFactory$1 {
}
