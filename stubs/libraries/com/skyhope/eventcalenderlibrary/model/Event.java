/*
 * Stand-in for the skyhope event calendar library, which no registry serves: one event shown on
 * the calendar, on the day of its time, with its text in its color.
 */
package com.skyhope.eventcalenderlibrary.model;

public class Event {

    private final long time;
    private final String eventText;
    private final int eventColor;

    public Event(long time, String eventText, int eventColor) {
        this.time = time;
        this.eventText = eventText;
        this.eventColor = eventColor;
    }

    public long getTime() {
        return time;
    }

    public String getEventText() {
        return eventText;
    }

    public int getEventColor() {
        return eventColor;
    }
}
