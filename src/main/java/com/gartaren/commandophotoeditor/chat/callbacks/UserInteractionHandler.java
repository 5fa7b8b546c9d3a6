package com.gartaren.commandophotoeditor.chat.callbacks;

/**
 * Implemented by the activity that hosts SearchingFragment: asked to start a search when the
 * user taps the start button.
 */
public interface UserInteractionHandler {
    /**
     * Called once per tap on the start button.
     */
    void onStartSearch();
}
