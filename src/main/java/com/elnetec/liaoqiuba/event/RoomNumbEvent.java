/*
 * Pairs a list of id strings with a type code; the list reference is stored as given, not copied.
 */
package com.elnetec.liaoqiuba.event;

import java.util.List;

public class RoomNumbEvent {
    public static final int ENDPOINTS_UPDATE_INFO = 1;
    public static final int ENDPOINTS_EXIT_ROOM = 2;
    public List<String> ids;
    public int mType;
    
    public RoomNumbEvent(List<String> ids, int type){
        this.ids = ids;
        mType = type;
    }
}
