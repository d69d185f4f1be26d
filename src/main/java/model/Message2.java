package model;

/** One user message: its text, who sent it, when, and whether it was read. */
public class Message2 {
    public String content;
    public int source;
    public String time;
    public long timestamp;
    public boolean read;
}
