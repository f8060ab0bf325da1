/*
 * Maps request method names to response classes and creates a fresh response object for a method
 * by reflection. RequestTask fills that object from the server reply. An unknown method throws
 * InstantiationException, which RequestTask turns into a PARAM_ERROR result.
 */
package com.huawei.updatesdk.task.exec;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.task.exec.model.NetResponse;
import com.huawei.updatesdk.service.appmgr.bean.AppDetailBean;
import com.huawei.updatesdk.service.appmgr.bean.AppListBean;

import java.util.HashMap;
import java.util.Map;

public class TaskFactory {
    /**
     * Filled once in the static initializer and only read afterwards.
     */
    private static final Map<String, Class> responseByMethod;

    static {
        responseByMethod = new HashMap<>();
        responseByMethod.put(StringDecoder._se_v1("").intern(), AppDetailBean.class);
        responseByMethod.put(StringDecoder._se_v1("").intern(), AppListBean.class);
    }

    public static NetResponse create(String requestMethod) throws IllegalAccessException, InstantiationException {
        Class c = responseByMethod.get(requestMethod);
        if (c != null) {
            // Needs an accessible no-argument constructor; otherwise newInstance throws one of the
            // declared exceptions.
            return (NetResponse) c.newInstance();
        }
        throw new InstantiationException(StringDecoder._se_v1("").intern() + requestMethod);
    }
}
