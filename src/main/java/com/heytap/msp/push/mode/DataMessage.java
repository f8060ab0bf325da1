/*
 * Plain mutable holder for the fields of one data message; Lombok generates a getter and setter
 * for each, and MessageSender reads messageID and taskID from it for receipts. getType returns the
 * fixed 4103 for every instance, whatever the fields hold.
 */
package com.heytap.msp.push.mode;

import lombok.Getter;
import lombok.Setter;

// A data message from the push app.
@Getter
@Setter
public class DataMessage extends BaseMode {
    private String messageID;
    private String taskID;
    private String globalId;
    private String appPackage;
    private String title;
    private String content;
    private String description;
    private int notifyID;
    private String miniProgramPkg;
    private int messageType;
    private String eventId;
    private String statisticsExtra;
    private String dataExtra;
    private int msgCommand;
    private String balanceTime;
    private String startDate;
    private String endDate;
    private String timeRanges;
    private String rule;
    private String forcedDelivery;
    private String distinctContent;
    private String appId;

    @Override
    public int getType() {
        return 4103;
    }
}
