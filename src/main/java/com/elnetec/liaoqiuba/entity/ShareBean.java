package com.elnetec.liaoqiuba.entity;

import com.elnetec.liaoqiuba.model.HintModel;

/**
 * Groups two ChatroomShareModel values, one for the chat room and one for the anchor, with an
 * optional HintModel. Each field starts null until its setter runs. Because the two share values
 * have the same type, callers choose between them only by which getter they call.
 */
public class ShareBean {
    private ChatroomShareModel chatroom;
    private ChatroomShareModel anchor;
    private HintModel hint;

    public ChatroomShareModel getChatroom() {
        return chatroom;
    }

    public void setChatroom(ChatroomShareModel chatroom) {
        this.chatroom = chatroom;
    }

    public ChatroomShareModel getAnchor() {
        return anchor;
    }

    public void setAnchor(ChatroomShareModel anchor) {
        this.anchor = anchor;
    }

    public HintModel getHint() {
        return hint;
    }

    public void setHint(HintModel hint) {
        this.hint = hint;
    }
}
