/*
 * Names each error case with a distinct int code, which getValues returns; the enum offers no
 * lookup from a code back to its constant.
 */
package kiwi.unblock.proxy.model;

public enum ErrorCode {
    NOT_AUTHENTICATION(401),
    UN_KNOW_ERROR(333),
    NO_NETWORK(1),
    TIMEOUT(2),
    INTERNAL_SERVER_ERROR(500),
    INVALID_DATA(1002),
    DUPLICATE_EMAIL(1003),
    LOGIN_ERROR(1004),
    INVALID_TOKEN(1005),
    EMAIL_NOT_EXITS(1006),
    USER_INVITED(2009),
    USER_NOT_EXITS(2010),
    PROMOTE_CODE_NOT_EXITS(2011);

    private int values;
    ErrorCode(int values) {
        this.values= values;
    }

    public int getValues() {
        return values;
    }
}
