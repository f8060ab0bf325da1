/*
 * Completes a push-service call that returns no value. A zero error code sets a null result on the
 * holder, and any other code becomes an ApiException, using the predefined ErrorEnum exception
 * when one exists and otherwise one built from the raw code and reason. After either outcome the
 * exit is reported with the task's URI.
 */
package com.huawei.hms.push.task;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.aaid.constant.ErrorEnum;
import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.utils.PushBiUtil;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import unnamed.TaskResultHolder;

public class ProfileTask extends BaseVoidTask {
    public ProfileTask(String str, String str2, String str3) {
        super(str, str2, str3);
    }

    @Override
    public void doExecute(PushClient pushClient, ResponseErrorCode responseErrorCode, String str, TaskResultHolder<Void> task) {
        // Zero is the only code treated as success.
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            task.setResult(null);
        } else {
            String str2 = StringDecoder._se_v1("").intern() + responseErrorCode.getErrorCode();
            HMSLog.e(StringDecoder._se_v1("").intern(), str2);
            ErrorEnum fromCode = ErrorEnum.fromCode(responseErrorCode.getErrorCode());
            // ERROR_UNKNOWN means the code has no predefined entry, so the raw code and reason
            // from the response are kept instead of being replaced.
            if (fromCode != ErrorEnum.ERROR_UNKNOWN) {
                task.setException(fromCode.toApiException());
            } else {
                task.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            }
        }
        // Runs on both the success and failure paths, after the holder is completed.
        PushBiUtil.reportExit(pushClient.getContext(), getUri(), responseErrorCode);
    }

    @Override
    public int getApiLevel() {
        return 2;
    }

    @Override
    public int getMinApkVersion() {
        // Minimum service version this call requires, paired with API level 2 above.
        return 50004300;
    }
}
