/*
 * Counts retries against a ceiling of 3, unless the one-argument constructor sets another.
 */
package kiwi.unblock.proxy.model;

import java.io.Serializable;

public class RetrierModel implements Serializable {
    int retryCount;

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    int maxRetry = 3;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public RetrierModel(int maxRetry){
        this.maxRetry = maxRetry;
    }

    public RetrierModel(){

    }

    /**
     * Only increments and never compares with maxRetry, so stopping at the limit is left to the
     * caller.
     */
    public void inCrease(){
        retryCount++;
    }
}
