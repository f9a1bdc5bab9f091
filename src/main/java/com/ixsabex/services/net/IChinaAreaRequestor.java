/*
 * Lists ChinaArea entries for a given int parent id through a single listener type.
 */
package com.ixsabex.services.net;

import com.ixsabex.model.ChinaArea;

import java.util.List;

public interface IChinaAreaRequestor {

    public interface onChinaAreaListListener extends BasicNetworkListener {
        public void onChinaAreaList(List<ChinaArea> chinaAreas);
    }

    public void chinaAreaList(int parentId, onChinaAreaListListener listener, String tag);
}
