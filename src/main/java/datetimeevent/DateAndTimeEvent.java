package datetimeevent;

/** Posted by the date pickers: type 0 carries the picked DateAndTimeData. */
public class DateAndTimeEvent {
    private final int eventType;
    private final Object data;

    public DateAndTimeEvent(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getData() {
        return data;
    }
}
