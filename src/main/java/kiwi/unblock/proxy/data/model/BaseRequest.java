/*
 * Write-only paging parameters: type, limit and offset are set one by one through setters and are
 * never read in this class, while the rest of the state is inherited from RetrierModel.
 */
package kiwi.unblock.proxy.data.model;

import kiwi.unblock.proxy.model.RetrierModel;

/**
 * A paged list request; it also counts the retries of its call.
 */
public class BaseRequest extends RetrierModel {
    int type;
    int limit;
    int offset;

    public void setType(int type) {
        this.type = type;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
