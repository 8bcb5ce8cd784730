/*
 * Plain mutable holder for one notification's four string fields.
 */
package com.meldenia.DTOs;

public class  NotificationDTO {
    public String notificationId;
    public String notificationTime;
    public String notificationTitle;
    public String notificationBody;
}
