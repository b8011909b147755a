package g3;

/**
 * Stand-in (see LoggingInterceptor): how much of each exchange is logged. BASIC is one line for
 * the request and one for the response.
 */
public enum Level {
    BASIC
}
