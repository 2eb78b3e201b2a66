/*
 * Stand-in for the skyhope event calendar library, which no registry serves: a month view with a
 * header to step between months, the week's day names and a grid of days. A day with events shows
 * its first event's text in the event's color (and how many more there are); tapping a day marks
 * it and shows its date and events in a toast.
 */
package com.skyhope.eventcalenderlibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.skyhope.eventcalenderlibrary.model.Event;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalenderEvent extends LinearLayout {

    private final Calendar month = Calendar.getInstance();
    private final List<Event> events = new ArrayList<>();
    private final TextView title;
    private final LinearLayout grid;
    private int selectedDay;

    public CalenderEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPreviousMonth();
            }
        });
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoNextMonth();
            }
        });
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);

        LinearLayout weekDays = new LinearLayout(context);
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(names[day]);
            weekDays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekDays);

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);

        month.set(Calendar.DAY_OF_MONTH, 1);
        draw();
    }

    /** Shows a month; month is 0-based, as in Calendar. */
    public void initCalender(int year, int monthOfYear) {
        month.set(year, monthOfYear, 1);
        selectedDay = 0;
        draw();
    }

    public void addEvent(Event event) {
        events.add(event);
        draw();
    }

    public void removeEvent(Event event) {
        events.remove(event);
        draw();
    }

    public void gotoNextMonth() {
        month.add(Calendar.MONTH, 1);
        selectedDay = 0;
        draw();
    }

    public void gotoPreviousMonth() {
        month.add(Calendar.MONTH, -1);
        selectedDay = 0;
        draw();
    }

    private List<Event> eventsOn(int day) {
        List<Event> list = new ArrayList<>();
        Calendar time = Calendar.getInstance();
        for (Event event : events) {
            time.setTimeInMillis(event.getTime());
            if (time.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                    && time.get(Calendar.MONTH) == month.get(Calendar.MONTH)
                    && time.get(Calendar.DAY_OF_MONTH) == day) {
                list.add(event);
            }
        }
        return list;
    }

    private void draw() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        grid.removeAllViews();
        int firstColumn = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int cell = 0; cell < firstColumn + days || cell % 7 != 0; cell++) {
            if (cell % 7 == 0) {
                week = new LinearLayout(getContext());
                grid.addView(week);
            }
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setMinLines(3);
            int day = cell - firstColumn + 1;
            if (day >= 1 && day <= days) {
                dayCell(view, day);
            }
            week.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void dayCell(TextView view, final int day) {
        List<Event> dayEvents = eventsOn(day);
        StringBuilder text = new StringBuilder(String.valueOf(day));
        if (!dayEvents.isEmpty()) {
            text.append('\n').append(dayEvents.get(0).getEventText());
            if (dayEvents.size() > 1) {
                text.append("\n+").append(dayEvents.size() - 1);
            }
            view.setTextColor(dayEvents.get(0).getEventColor());
        }
        view.setText(text);
        if (day == selectedDay) {
            view.setBackgroundColor(Color.LTGRAY);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clicked) {
                selectedDay = day;
                draw();
                Calendar date = (Calendar) month.clone();
                date.set(Calendar.DAY_OF_MONTH, day);
                StringBuilder message = new StringBuilder(
                        new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(date.getTime()));
                for (Event event : eventsOn(day)) {
                    message.append('\n').append(event.getEventText());
                }
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
