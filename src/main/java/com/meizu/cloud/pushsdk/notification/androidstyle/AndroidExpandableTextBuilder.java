/*
 * Inherits everything from ExpandableTextBuilder: the expanded form shows the style's expandable
 * text, or the content when no such text is set.
 */
package com.meizu.cloud.pushsdk.notification.androidstyle;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.flymestyle.ExpandableTextBuilder;

// The platform style of the long-text notification.
public class AndroidExpandableTextBuilder extends ExpandableTextBuilder {

    public AndroidExpandableTextBuilder(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
