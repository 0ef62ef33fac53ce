/*
 * Wraps one public, mutable integer code given at construction; the class defines three EVENT
 * values for it.
 */
package com.elnetec.liaoqiuba.event;

public class ChatRoomEvent {
    public static final int EVENT_DIALOG_CANCEL = 1;
    public static final int EVENT_REFRESH_STATUS = 2;
    public static final int EVENT_INTERVAL = 3;
   public int code = 0;
   public ChatRoomEvent(int code){
       this.code = code;
   }
}
