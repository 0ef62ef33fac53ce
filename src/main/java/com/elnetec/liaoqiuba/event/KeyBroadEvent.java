/*
 * Carries a single flag saying whether the keyboard is hidden, set at construction and changeable
 * through its setter.
 */
package com.elnetec.liaoqiuba.event;

public class KeyBroadEvent {
    private boolean isKeyBroadHide;
    public KeyBroadEvent(boolean isKeyBroadHide){
        this.isKeyBroadHide = isKeyBroadHide;
    }
    public void setIsKeyBroadHide(boolean isKeyBroadHide){
        this.isKeyBroadHide = isKeyBroadHide;
    }
    public boolean isKeyBroadHide(){
        return isKeyBroadHide;
    }
}
