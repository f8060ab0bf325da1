/*
 * Maps numeric update error codes to message strings. Codes 1000, 1201 to 1203, 2000, 2100, 2101
 * and 2201 to 2204 each get a fixed message, and any other code gets a generic message with the
 * number appended.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H9f1e9d89;

public final class ErrorMessages {
    public static String getErrorMessage(int code) {
        String message;
        if (code == 1000) {
            message = H9f1e9d89._se_v1("").intern();
        } else if (code != 1201) {
            if (code != 1202) {
                if (code != 1203) {
                    // The nested conditional tests 2000 first and 2204 last; only when none of
                    // these seven match is the code concatenated, so 9999 gives the default text
                    // followed by "9999".
                    message = code != 2000 ? code != 2100 ? code != 2101 ? code != 2201 ? code != 2202 ? code != 2203 ? code != 2204 ? H9f1e9d89._se_v1("").intern() + code : H9f1e9d89._se_v1("").intern() : H9f1e9d89._se_v1("").intern() : H9f1e9d89._se_v1("").intern() : H9f1e9d89._se_v1("").intern() : H9f1e9d89._se_v1("").intern() : H9f1e9d89._se_v1("").intern() : H9f1e9d89._se_v1("").intern();
                } else {
                    message = H9f1e9d89._se_v1("").intern();
                }
            } else {
                message = H9f1e9d89._se_v1("").intern();
            }
        } else {
            message = H9f1e9d89._se_v1("").intern();
        }
        return message;
    }
}
