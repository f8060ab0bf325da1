/*
 * Builds a two-button confirmation alert whose text is a string resource formatted with the
 * message field, sending the positive button to onConfirm and the negative button to onCancel from
 * BaseDialog. The message starts as a resource string loaded in the constructor, and setMessage
 * can replace it before createDialog is called.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * Confirm dialog
 */
public class ConfirmDialog extends BaseDialog {
    public String message;

    public ConfirmDialog() {
        message = ResourceLoaderUtil.getString(StringDecoder._se_v1("").intern());
    }

    /**
     * Setter method of the attribute "message".
     *
     * @param message String
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public AlertDialog createDialog() {
        int messageId = ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern());
        int buttonId = ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogThemeId());
        // The resource is used as a format string with message as its argument, so a later
        // setMessage call does not change a dialog that is already built.
        builder.setMessage(getActivity().getString(messageId, message));
        builder.setPositiveButton(buttonId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConfirmDialog.this.onConfirm();
            }
        });
        builder.setNegativeButton(ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConfirmDialog.this.onCancel();
            }
        });
        return builder.create();
    }
}
