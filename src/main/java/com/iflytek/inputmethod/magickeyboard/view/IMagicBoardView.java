package com.iflytek.inputmethod.magickeyboard.view;

import android.support.annotation.IntDef;

/**
 * Magic function, speech ball part of the General Interface
 */
public interface IMagicBoardView
{
    /**
     * The status of the Magic Speech Balloon View
     */
    @IntDef(value = {MagicBoardStatus.STATUS_INVALID, MagicBoardStatus.STATUS_INIT, MagicBoardStatus.STATUS_IDLE,
            MagicBoardStatus.STATUS_ERROR, MagicBoardStatus.STATUS_RECORDING, MagicBoardStatus.STATUS_RECOGNIZING,
            MagicBoardStatus.STATUS_MOVING, MagicBoardStatus.STATUS_COMMEND})
    @interface MagicBoardStatus
    {
        //Invalid state, no UI is displayed
        int STATUS_INVALID = -1;
        //Initialization state, display speech ball
        int STATUS_INIT = 1;
        //Idle state, display speech ball
        int STATUS_IDLE = 2;
        //Error state, display warning ball
        int STATUS_ERROR = 3;
        //Recording status, display of speech ball and wave
        int STATUS_RECORDING = 4;
        //Speech recognition status, display ball and wave
        int STATUS_RECOGNIZING = 5;
        //Dragging the speech ball
        int STATUS_MOVING = 6;
        //Recommended word status, display of speech ball and recommended words
        int STATUS_COMMEND = 7;
    }

    /**
     * Reset the internal state of the speech ball
     */
    void reset();

    /**
     * Get current status
     * @return      the status code, see MagicBoardStatus
     */
    @MagicBoardStatus
    int getStatus();

    /**
     * Set the status of the speech ball, see MagicBoardStatus
     */
    void setStatus(int status);

    /**
     * Whether this status is supported
     */
    boolean supportsStatus(@MagicBoardStatus int status);

    /**
     * Get the speech ball view width
     */
    int getWidth();

    /**
     * Get the speech ball view height
     */
    int getHeight();

    /**
     * Get the ball's visibility in the container
     */
    boolean isShowing();

    /**
     * Set the speech ball control visibility
     */
    void setVisible(boolean visible);

    /**
     * Set the offset of the control's position
     */
    void setOffset(int x, int y);

    /**
     * Move the speech ball to the given offsets, or show it there again when recreate is set
     */
    void setOffsetAnimated(int x, int y, boolean recreate);

    /**
     * Set the hint of text control
     */
    void setHint(String hint);

    /**
     * Temporarily display a line of text at the top of the speech ball control
     */
    void showText(String text);

    /**
     * Release the control
     */
    void release();

    /**
     * Hide the speech ball and its popups (status STATUS_INVALID)
     */
    void start2();
}
