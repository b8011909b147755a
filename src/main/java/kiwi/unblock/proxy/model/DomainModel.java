/*
 * Holds a backend domain string, read through getDomain, and a log string that is only ever set
 * here and never read.
 */
package kiwi.unblock.proxy.model;

/**
 * A backend domain; log holds why a request to it failed.
 */
public class DomainModel {
    String domain;
    String log;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
