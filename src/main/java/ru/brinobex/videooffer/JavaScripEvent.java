package ru.brinobex.videooffer;

/**
 * An event of the player page, such as {"event":"onCanClose"}.
 */
class JavaScripEvent {
    String event;
}
