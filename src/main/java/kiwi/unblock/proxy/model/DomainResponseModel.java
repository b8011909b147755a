/*
 * Gson target for a JSON object whose data array holds DomainModel items; getData returns null
 * when that key is absent.
 */
package kiwi.unblock.proxy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DomainResponseModel {
    @SerializedName("data")
    @Expose
    private List<DomainModel> data = null;

    public List<DomainModel> getData() {
        return data;
    }

    public void setData(List<DomainModel> data) {
        this.data = data;
    }
}
