/*
 * Serializable wrapper that adds a list of ExtensionModel to the fields inherited from BaseModel.
 */
package kiwi.unblock.proxy.model;

import java.io.Serializable;
import java.util.List;

public class ExtensionListModel extends BaseModel implements Serializable {

    public List<ExtensionModel> getList() {
        return list;
    }

    public void setList(List<ExtensionModel> list) {
        this.list = list;
    }

    List<ExtensionModel> list;
}
