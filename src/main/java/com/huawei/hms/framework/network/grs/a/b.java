/*
 * Exposes the request manager's synchronous and asynchronous GRS queries as overloads of a; both
 * pass the report info, service name and store straight through, and the asynchronous one also the
 * request that receives the result.
 */
package com.huawei.hms.framework.network.grs.a;

import com.huawei.hms.framework.network.grs.request.BaseGrsRequest;
import com.huawei.hms.framework.network.grs.request.GrsRequestManager;
import com.huawei.hms.framework.network.grs.request.GrsResponse;

/**
 * The request manager under the short names the country lookup calls.
 */
public class b extends GrsRequestManager {
    public GrsResponse a(com.huawei.hms.framework.network.grs.c.b.c reportInfo, String serviceName, PreferenceStore store) {
        return queryGrs(reportInfo, serviceName, store);
    }

    public void a(com.huawei.hms.framework.network.grs.c.b.c reportInfo, BaseGrsRequest request, String serviceName, PreferenceStore store) {
        queryGrsAsync(reportInfo, request, serviceName, store);
    }
}
